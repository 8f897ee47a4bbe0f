package com.ak.torch.videoplayer.nativeplayer;

import java.util.TimerTask;

/**
 * 点击画面2秒后收起控制组件
 */
final class LayoutTask extends TimerTask {

    private NativeLayouter layouter;

    LayoutTask(NativeLayouter layouter) {
        this.layouter = layouter;
    }

    @Override
    public final void run() {
        layouter.resetLayout();
    }
}
