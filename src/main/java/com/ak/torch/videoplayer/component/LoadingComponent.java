package com.ak.torch.videoplayer.component;

import android.content.Context;
import android.widget.RelativeLayout;

import com.ak.torch.videoplayer.core.PlayerSettings;

/**
 * 详情按钮, 点击为广告点击
 */
public final class LoadingComponent extends ComponentView {

    public LoadingComponent(PlayerSettings settings, Context context) {
        super(settings, context, "了解详情", RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_LEFT);
    }
}
