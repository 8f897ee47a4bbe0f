/*
 * Reports a click to the host's ad listener, passing the clicked view and the host's touch-down
 * and touch-up points as read when the task runs. With no listener it does nothing.
 */
package com.ak.torch.plak.ads.rewardvideo.widget;

import android.view.View;

import com.ak.threadpool.core.NamedTask;

final class ClickTask extends NamedTask {
    private AdClickListener clickListener;
    private View clickedView;

    ClickTask(AdClickListener listener, String name, View view) {
        super(name, 99);
        clickListener = listener;
        clickedView = view;
    }

    @Override
    public final Object call() {
        if (clickListener.host.hasAdListener()) {
            clickListener.host.adListener.onAdClick(clickedView, clickListener.host.touchDown, clickListener.host.touchUp);
        }
        return null;
    }
}
