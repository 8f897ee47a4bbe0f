package com.ak.torch.videoplayer.manager;

import android.view.ViewGroup;

import com.ak.torch.videoplayer.component.ControllerComponent;

/**
 * UI线程: 控制层移出播放器, 加入窗口
 */
final class EnterFullScreenTask implements Runnable {

    private FullScreenManager manager;
    private ControllerComponent controller;

    EnterFullScreenTask(FullScreenManager manager, ControllerComponent controller) {
        this.manager = manager;
        this.controller = controller;
    }

    @Override
    public final void run() {
        ViewGroup parent = (ViewGroup) controller.getParent();
        if (parent != null) {
            parent.removeView(controller);
        }
        manager.windowManager.addView(controller, manager.layoutParams);
        controller.requestFocus();
    }
}
