package com.ak.torch.plak.ads.rewardvideo.widget;

import android.view.View;

final class SkipClickListener implements View.OnClickListener {
    private SplashActivity host;

    SkipClickListener(SplashActivity host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        host.closeAd();
    }
}
