package com.ak.torch.videoplayer.component;

import android.content.Context;
import android.widget.RelativeLayout;

import com.ak.torch.videoplayer.core.PlayerSettings;
import com.ak.torch.videoplayer.holder.ComponentHolder;

/**
 * 开屏跳过按钮
 */
public final class EndComponent extends ComponentView {

    public EndComponent(ComponentHolder holder, PlayerSettings settings, Context context) {
        super(settings, context, "跳过", RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_RIGHT);
    }
}
