package com.ak.torch.videoplayer.splash;

import com.ak.torch.videoplayer.component.BatteryComponent;

/**
 * UI线程: 倒计时秒数
 */
final class CountdownEventTask implements Runnable {

    private BatteryComponent countdown;
    private String time;

    CountdownEventTask(BatteryComponent countdown, String time) {
        this.countdown = countdown;
        this.time = time;
    }

    @Override
    public final void run() {
        countdown.setText(time);
    }
}
