/*
 * Forwards a tap on the banner's switcher to the ad adapter, releasing it and then reporting the
 * click with the touch points, and then submits ClickTask to the thread pool.
 */
package com.ak.torch.plak.banner;

import android.view.View;

import com.ak.threadpool.task.TaskHandle;

final class ClickListener implements View.OnClickListener {

    final BannerView banner;

    ClickListener(BannerView bannerView) {
        this.banner = bannerView;
    }

    @Override
    public void onClick(View view) {
        banner.nativeAd.mNativeAdapter.release();
        banner.nativeAd.mNativeAdapter.onAdClick(banner.activity, banner.switcher,
                banner.downPoint, banner.upPoint);
        TaskHandle.submit(new ClickTask(this));
    }
}
