/*
 * Root view of the interstitial ad, built from the native ad's content. The constructor posts the
 * view-building step to the main thread, and that step fills the package-visible fields shared
 * with the listeners and callbacks. The Back key closes the ad: it reports to the adapter and
 * listener and dismisses the shared dialog.
 */
package com.ak.torch.plak.interstitial;

import android.app.Activity;
import android.graphics.Point;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ak.base.context.AppContext;
import com.ak.base.image.ImageLoader;
import com.ak.torch.base.bean.NativeAdData;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.plak.gesture.CloseTextView;
import com.ak.torch.plak.gesture.GestureLayout;

public final class InterstitialAdView extends GestureLayout implements View.OnKeyListener {

    Activity activity;
    TorchNativeAd nativeAd;
    TorchAdViewLoaderListener listener;
    NativeAdData adBean;
    ImageLoader imageLoader;
    ImageView imageView;
    CloseTextView closeButton;
    TextView tagView;
    Point downPoint, upPoint;

    private boolean keyDown = false;

    public InterstitialAdView(Activity activity, TorchNativeAd nativeAd, TorchAdViewLoaderListener listener) {
        super(activity);
        this.activity = activity;
        this.nativeAd = nativeAd;
        this.listener = listener;
        this.adBean = new NativeAdData(nativeAd.getContent());
        // The view must be able to take focus, or it will not receive the key events used for Back
        // handling.
        setFocusableInTouchMode(true);
        setOnKeyListener(this);
        AppContext.runOnMainThread(new StartRunnable(this));
    }

    final void close() {
        nativeAd.mNativeAdapter.onAdClosed(0);
        listener.onAdClose();
        InterstitialDialog.dismiss();
        nativeAd = null;
    }

    @Override
    public final boolean onKey(View view, int code, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                keyDown = true;
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                // Only a release that follows a press seen here closes the ad, so a stray release
                // without its press is ignored.
                if (keyDown) {
                    keyDown = false;
                    close();
                }
            }
        }
        // Every key event that reaches this listener is consumed, not just Back.
        return true;
    }
}
