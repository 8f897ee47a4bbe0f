/*
 * Switches the activity between its playing layout and its end-card layout, run on the main
 * thread. true hides the sound toggle, shows the panel, content image and close button, and turns
 * the countdown into a clickable close label. false reverses the visibility changes but leaves the
 * countdown as it is.
 */
package com.ak.torch.plak.ads.rewardvideo.widget;

import android.view.View;
import android.widget.RelativeLayout;

final class UpdateViewsTask implements Runnable {
    private SplashActivity host;
    private boolean visible;

    UpdateViewsTask(SplashActivity host, boolean visible) {
        this.host = host;
        this.visible = visible;
    }

    @Override
    public final void run() {

        if (visible) {
            host.soundToggle.setVisibility(View.GONE);
            host.infoPanel.setVisibility(View.VISIBLE);
            host.contentImage.setVisibility(View.VISIBLE);
            host.closeButton.setVisibility(View.VISIBLE);
            host.countdownButton.setLabel("关闭");
            host.countdownButton.setClickable(true);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) host.adLabel.getLayoutParams();
            // An anchor of 0 removes the bottom rule, so the label's ABOVE rule places it above
            // the now visible info panel; the else branch restores the rule.
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            host.adLabel.setLayoutParams(params);
            host.adLabel.invalidate();
        } else {
            host.soundToggle.setVisibility(View.VISIBLE);

            host.infoPanel.setVisibility(View.GONE);
            host.contentImage.setVisibility(View.GONE);
            host.closeButton.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) host.adLabel.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            host.adLabel.setLayoutParams(params);
            host.adLabel.invalidate();
        }
    }
}
