package com.ak.torch.plhemediasdk;

import com.tencent.analytics.sdk.Listener;

public final class HeListener implements Listener {
    @Override
    public final void onAdClick(String s) {

    }

    @Override
    public final void onAdClosed(String s) {

    }

    @Override
    public final void onAdFailed(String s) {

    }

    @Override
    public final void onAdInitFailed(String s) {

    }

    @Override
    public final void onAdInitSucessed(String s) {

    }

    @Override
    public final void onAdNoAd(String s) {

    }

    @Override
    public final void onAdPresent(String s) {

    }
}
