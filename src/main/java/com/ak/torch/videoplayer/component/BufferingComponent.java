package com.ak.torch.videoplayer.component;

import android.content.Context;
import android.widget.RelativeLayout;

import com.ak.torch.videoplayer.core.PlayerSettings;

/**
 * 暂停时的画面
 */
public final class BufferingComponent extends ComponentView {

    public BufferingComponent(PlayerSettings settings, Context context) {
        super(settings, context, "", RelativeLayout.CENTER_IN_PARENT);
    }
}
