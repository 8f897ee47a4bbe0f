package com.ak.torch.videoplayer.nativeplayer;

import android.view.View;

import com.ak.torch.videoplayer.component.BrightnessComponent;

/**
 * UI线程: 播放中显示声音按钮
 */
final class ShowPlayFrameTask implements Runnable {

    private BrightnessComponent brightness;

    ShowPlayFrameTask(BrightnessComponent brightness) {
        this.brightness = brightness;
    }

    @Override
    public final void run() {
        brightness.setVisibility(View.VISIBLE);
    }
}
