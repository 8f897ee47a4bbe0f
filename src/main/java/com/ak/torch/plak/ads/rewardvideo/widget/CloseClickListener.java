/*
 * Close-button handler that restores the playing layout, clears pendingEnd so a later closeAd
 * again reports code 84, and shows the video view, but only when one exists.
 */
package com.ak.torch.plak.ads.rewardvideo.widget;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    private SplashActivity host;

    CloseClickListener(SplashActivity host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        if (host.videoView != null) {
            host.updateAdViews(false);
            host.pendingEnd = false;
            host.videoView.show();
        }
    }
}
