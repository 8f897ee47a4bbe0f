package com.ak.torch.videoplayer.component;

import android.content.Context;
import android.widget.RelativeLayout;

import com.ak.torch.videoplayer.core.PlayerSettings;

/**
 * 播放按钮
 */
public final class SpeedComponent extends ComponentView {

    public SpeedComponent(PlayerSettings settings, Context context) {
        super(settings, context, "播放", RelativeLayout.CENTER_IN_PARENT);
    }
}
