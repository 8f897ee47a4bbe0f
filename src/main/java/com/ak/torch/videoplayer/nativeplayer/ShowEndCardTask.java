package com.ak.torch.videoplayer.nativeplayer;

import com.ak.torch.videoplayer.component.ErrorComponent;

/**
 * UI线程: 全屏时全屏按钮为选中
 */
final class ShowEndCardTask implements Runnable {

    private ErrorComponent error;

    ShowEndCardTask(ErrorComponent error) {
        this.error = error;
    }

    @Override
    public final void run() {
        error.setSelected(true);
    }
}
