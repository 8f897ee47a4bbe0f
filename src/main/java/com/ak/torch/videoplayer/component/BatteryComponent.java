package com.ak.torch.videoplayer.component;

import android.content.Context;
import android.widget.RelativeLayout;

import com.ak.torch.videoplayer.core.PlayerSettings;

/**
 * 开屏倒计时秒数
 */
public final class BatteryComponent extends ComponentView {

    public BatteryComponent(PlayerSettings settings, Context context) {
        super(settings, context, "", RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_RIGHT);
    }
}
