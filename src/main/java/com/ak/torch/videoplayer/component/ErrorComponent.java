package com.ak.torch.videoplayer.component;

import android.content.Context;
import android.widget.RelativeLayout;

import com.ak.torch.videoplayer.api.PlayerComponent;
import com.ak.torch.videoplayer.core.PlayerSettings;

/**
 * 全屏按钮: 选中即全屏
 */
public final class ErrorComponent extends ComponentView implements PlayerComponent {

    public ErrorComponent(PlayerSettings settings, Context context) {
        super(settings, context, "全屏", RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_RIGHT);
    }

    @Override
    public final void applyFullScreenStyle() {
        setSelected(true);
    }

    @Override
    public final void applyFullScreenLayout() {
        setText("退出全屏");
    }

    @Override
    public final void applyNormalStyle() {
        setSelected(false);
    }

    @Override
    public final void applyNormalLayout() {
        setText("全屏");
    }
}
