package com.ak.torch.videoplayer.nativeplayer;

import com.ak.torch.videoplayer.component.GestureComponent;

/**
 * UI线程: 当前播放时间
 */
final class SetTimeTextTask implements Runnable {

    private GestureComponent gesture;
    private String time;

    SetTimeTextTask(GestureComponent gesture, String time) {
        this.gesture = gesture;
        this.time = time;
    }

    @Override
    public final void run() {
        gesture.setText(time);
    }
}
