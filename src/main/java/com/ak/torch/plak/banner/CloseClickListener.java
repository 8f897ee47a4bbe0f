package com.ak.torch.plak.banner;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    private BannerView banner;

    CloseClickListener(BannerView banner) {
        this.banner = banner;
    }

    @Override
    public final void onClick(View view) {
        banner.close(true);
    }
}
