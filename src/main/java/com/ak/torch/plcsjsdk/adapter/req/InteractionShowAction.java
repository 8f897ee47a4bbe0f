/*
 * Shows an interstitial for its adapter: show casts the given object to TTInteractionAd, so any
 * other type throws, and displays it over the adapter's activity.
 */
package com.ak.torch.plcsjsdk.adapter.req;

import com.ak.torch.base.control.NativeAdBridge;
import com.bytedance.sdk.openadsdk.TTInteractionAd;

final class InteractionShowAction implements NativeAdBridge {
    private CSJInterstitialRequestAdapter adapter;

    InteractionShowAction(CSJInterstitialRequestAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void show(Object obj) {
        ((TTInteractionAd) obj).showInteractionAd(adapter.activity);
    }
}
