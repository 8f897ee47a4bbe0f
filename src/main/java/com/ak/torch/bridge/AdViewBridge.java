/*
 * Handles two view-level bridge actions. Action 107001 builds an interstitial view from an
 * activity, a native ad and a listener; action 107002 removes the banner from an activity, but
 * only when isTencentSdkAvailable reports true. One lazily created instance is shared, and every
 * call returns null.
 */
package com.ak.torch.bridge;

import android.app.Activity;

import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.base.module.ModuleManager;
import com.ak.torch.plak.interstitial.InterstitialAdView;
import com.tencent.analytics.sdk.Adx_Tool;

public final class AdViewBridge implements BridgeObject {
    private static volatile AdViewBridge instance = null;

    private AdViewBridge() {
    }

    public static AdViewBridge getInstance() {
        if (instance == null) {
            synchronized (VideoPlayerBridge.class) {
                if (instance == null) {
                    instance = new AdViewBridge();
                }
            }
        }
        return instance;
    }

    @Override
    public final Object invoke(int action, Object... args) {
        switch (action) {
            case 107001:
                // The new view is neither stored nor returned, so any effect comes from its
                // constructor alone.
                new InterstitialAdView((Activity) args[0], (TorchNativeAd) args[1], (TorchAdViewLoaderListener) args[2]);
                break;
            case 107002:
                // Unlike 107001, this action is guarded, so it does nothing when the SDK is
                // absent.
                if (ModuleManager.isTencentSdkAvailable()) {
                    Adx_Tool.adBannerRemove((Activity) args[0]);
                }
                break;
            default:
                break;
        }
        return null;
    }
}
