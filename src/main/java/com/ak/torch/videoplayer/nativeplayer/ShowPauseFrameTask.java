package com.ak.torch.videoplayer.nativeplayer;

import android.view.View;

import com.ak.torch.videoplayer.component.BrightnessComponent;

/**
 * UI线程: 未播放时隐藏声音按钮
 */
final class ShowPauseFrameTask implements Runnable {

    private BrightnessComponent brightness;

    ShowPauseFrameTask(BrightnessComponent brightness) {
        this.brightness = brightness;
    }

    @Override
    public final void run() {
        brightness.setVisibility(View.INVISIBLE);
    }
}
