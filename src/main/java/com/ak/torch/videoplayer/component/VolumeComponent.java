package com.ak.torch.videoplayer.component;

import android.content.Context;
import android.widget.RelativeLayout;

import com.ak.torch.videoplayer.core.PlayerSettings;

/**
 * 重播按钮
 */
public final class VolumeComponent extends ComponentView {

    public VolumeComponent(PlayerSettings settings, Context context) {
        super(settings, context, "重播", RelativeLayout.CENTER_IN_PARENT);
    }
}
