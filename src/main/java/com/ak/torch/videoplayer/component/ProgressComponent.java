package com.ak.torch.videoplayer.component;

import android.content.Context;
import android.widget.RelativeLayout;

import com.ak.torch.videoplayer.core.PlayerSettings;

/**
 * 暂停按钮
 */
public final class ProgressComponent extends ComponentView {

    public ProgressComponent(PlayerSettings settings, Context context) {
        super(settings, context, "暂停", RelativeLayout.CENTER_IN_PARENT);
    }
}
