/*
 * Shows a loaded native ad as an interstitial: show receives the ad held by a NativeAdHolder and
 * builds an InterstitialAdView from the session's activity and listener.
 */
package com.ak.torch.plak.nativead;

import com.ak.torch.base.control.NativeAdBridge;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.plak.interstitial.InterstitialAdView;

final class AdLoadedListener implements NativeAdBridge {

    private SessionAdListener sessionListener;

    AdLoadedListener(SessionAdListener sessionListener) {
        this.sessionListener = sessionListener;
    }

    @Override
    public final void show(Object obj) {
        TorchNativeAd ad = (TorchNativeAd) obj;
        // Constructing the view is the whole display step; the instance is not kept.
        new InterstitialAdView(sessionListener.session.activity, ad, sessionListener.session.listener);

    }
}
