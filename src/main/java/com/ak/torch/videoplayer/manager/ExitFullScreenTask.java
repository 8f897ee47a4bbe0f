package com.ak.torch.videoplayer.manager;

import android.view.ViewGroup;

import com.ak.torch.videoplayer.component.ControllerComponent;

/**
 * UI线程: 控制层移出窗口, 放回播放器
 */
final class ExitFullScreenTask implements Runnable {

    private FullScreenManager manager;
    private ControllerComponent controller;

    ExitFullScreenTask(FullScreenManager manager, ControllerComponent controller) {
        this.manager = manager;
        this.controller = controller;
    }

    @Override
    public final void run() {
        manager.windowManager.removeViewImmediate(controller);
        ((ViewGroup) manager.player).addView(controller, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
