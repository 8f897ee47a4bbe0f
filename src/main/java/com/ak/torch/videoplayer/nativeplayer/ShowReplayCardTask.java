package com.ak.torch.videoplayer.nativeplayer;

import com.ak.torch.videoplayer.component.ErrorComponent;

/**
 * UI线程: 非全屏时全屏按钮为未选中
 */
final class ShowReplayCardTask implements Runnable {

    private ErrorComponent error;

    ShowReplayCardTask(ErrorComponent error) {
        this.error = error;
    }

    @Override
    public final void run() {
        error.setSelected(false);
    }
}
