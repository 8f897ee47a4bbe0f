package com.ak.torch.videoplayer.component;

import android.content.Context;
import android.widget.RelativeLayout;

import com.ak.torch.videoplayer.core.PlayerSettings;

/**
 * 横屏提示
 */
public final class LandscapeComponent extends ComponentView {

    public LandscapeComponent(PlayerSettings settings, Context context) {
        super(settings, context, "", RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_LEFT);
    }
}
