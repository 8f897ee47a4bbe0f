/*
 * Image-load callback for the interstitial. When the loader reports the URL this instance was
 * created for, it reports load success with the ad key, then the impression to the adapter, then
 * the show event. Loads of any other URL are ignored.
 */
package com.ak.torch.plak.interstitial;

import com.ak.base.image.ImageLoader;
import com.ak.base.log.AkLogUtils;

final class ImageLoadCallback implements ImageLoader.Callback {

    private InterstitialAdView owner;
    private String requestUrl;

    ImageLoadCallback(InterstitialAdView owner, String url) {
        this.owner = owner;
        this.requestUrl = url;
    }

    @Override
    public final void onLoaded(String url) {
        if (requestUrl.equals(url)) {
            try {
                owner.listener.onAdLoadSuccess(owner.nativeAd.getKey());
                owner.nativeAd.mNativeAdapter.onAdShowed(owner.imageView, false, 0);
                owner.listener.onAdShow();
            } catch (Throwable e) {
                // A failure in any of the three reports becomes a load failure that carries the
                // exception message.
                AkLogUtils.logThrowable(e);
                owner.listener.onAdLoadFailed(30020001, "插屏渲染过程出现异常" + e.getMessage());
            }
        }
    }

}
