package com.ak.torch.plak.interstitial;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    private InterstitialAdView owner;

    CloseClickListener(InterstitialAdView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.close();
    }
}
