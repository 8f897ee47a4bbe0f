package com.ak.torch.videoplayer.manager;

import com.ak.torch.videoplayer.component.ControllerComponent;

/**
 * UI线程: 销毁时控制层移出窗口
 */
final class DestroyFullScreenTask implements Runnable {

    private FullScreenManager manager;
    private ControllerComponent controller;

    DestroyFullScreenTask(FullScreenManager manager, ControllerComponent controller) {
        this.manager = manager;
        this.controller = controller;
    }

    @Override
    public final void run() {
        manager.windowManager.removeViewImmediate(controller);
    }
}
