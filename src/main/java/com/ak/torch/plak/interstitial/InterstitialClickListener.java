/*
 * Click handler for the interstitial image. It releases the adapter, reports the click with the
 * activity, the clicked view and the recorded touch-down and touch-up points, then notifies the ad
 * listener.
 */
package com.ak.torch.plak.interstitial;

import android.view.View;

final class InterstitialClickListener implements View.OnClickListener {

    private InterstitialAdView owner;

    InterstitialClickListener(InterstitialAdView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        {
            owner.nativeAd.mNativeAdapter.release();
            owner.nativeAd.mNativeAdapter.onAdClick(owner.activity, v, owner.downPoint, owner.upPoint);
            owner.listener.onAdClick();
        }
    }
}
