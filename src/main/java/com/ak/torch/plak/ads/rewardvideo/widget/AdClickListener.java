/*
 * Forwards taps on the ad's root layout to the ad listener by submitting a ClickTask named
 * "prepare" to the task pool.
 */
package com.ak.torch.plak.ads.rewardvideo.widget;

import android.view.View;

import com.ak.threadpool.task.TaskHandle;

final class AdClickListener implements View.OnClickListener {
    final SplashActivity host;

    AdClickListener(SplashActivity host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        TaskHandle.submit(new ClickTask(this, "prepare", v));
    }
}
