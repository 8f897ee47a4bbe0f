/*
 * Holds one banner ad's view state inside a gesture-aware layout. The constructor stores its
 * inputs and posts a RenderTask to the main thread, which fills the remaining fields and attaches
 * this view to the container. Close tears everything down and notifies each party.
 */
package com.ak.torch.plak.banner;

import android.app.Activity;
import android.graphics.Point;
import android.view.GestureDetector;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ak.base.context.AppContext;
import com.ak.base.image.ImageLoader;
import com.ak.torch.base.bean.NativeAdData;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.plak.callback.CloseCallback;
import com.ak.torch.plak.gesture.CloseTextView;
import com.ak.torch.plak.gesture.GestureLayout;

/**
 * 横幅容器
 */
public final class BannerView extends GestureLayout {

    FrameLayout container;

    Activity activity;

    TorchAdViewLoaderListener listener;

    TorchNativeAd nativeAd;
    // 屏幕宽度与容器宽度之差
    int offsetX = -1;

    private CloseCallback loader;
    TextView textView;

    AdSwitcher switcher;

    Point       downPoint;
    Point       upPoint;
    ImageLoader imageLoader;

    NativeAdData adData;

    GestureDetector gestureDetector;

    CloseTextView closeButton;

    int type;

    public BannerView(Activity activity, FrameLayout container, TorchNativeAd torchNativeAd,
                      TorchAdViewLoaderListener listener, int type, CloseCallback loader) {
        super(activity);
        this.activity = activity;
        nativeAd = torchNativeAd;
        this.container = container;
        this.listener = listener;
        this.type = type;
        this.loader = loader;

        // Rendering is deferred to the main thread, so the view and sizing fields stay null or
        // unset until that task runs.
        AppContext.runOnMainThread(new RenderTask(this));
    }

    /**
     * Only a user-initiated close notifies the loader, which cancels its periodic re-request. Each
     * reference is cleared after use, so a repeated call skips the callbacks already made.
     */
    public void close(boolean isClick) {

        if (isClick && loader != null) {
            loader.onClosed();
        }

        loader = null;
        adData = null;
        if (listener != null) {
            listener.onAdClose();
            listener = null;
        }
        if (nativeAd != null) {
            nativeAd.mNativeAdapter.onAdClosed(0);
            nativeAd = null;
        }

        if (container != null) {
            container.removeAllViews();
            container = null;
        }
    }
}
