package com.ak.torch.videoplayer.component;

import android.content.Context;
import android.widget.RelativeLayout;

import com.ak.torch.videoplayer.core.PlayerSettings;

/**
 * 声音按钮: 选中即有声
 */
public final class BrightnessComponent extends ComponentView {

    public BrightnessComponent(PlayerSettings settings, Context context) {
        super(settings, context, "声音", RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_RIGHT);
        setSelected(true);
    }

    public final void showSoundOn() {
        setSelected(true);
        setText("声音");
    }

    public final void showSoundOff() {
        setSelected(false);
        setText("静音");
    }
}
