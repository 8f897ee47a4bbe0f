package com.ak.torch.core.loader.view.splash;

import android.app.Activity;
import android.graphics.Point;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ak.base.context.AppContext;
import com.ak.torch.base.control.PlayerController;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.player.PlayerListener;

import java.lang.ref.WeakReference;

public final class SplashAdPresenter implements View.OnClickListener, View.OnTouchListener,
        SplashCountdownView.CountdownListener {

    NativeAdView baseView;
    TorchNativeSplashAd splashAd;
    TorchAdViewLoaderListener loaderListener;
    WeakReference<Activity> activityRef;
    ViewGroup contentParent;
    RelativeLayout container;
    SplashAppInfoView infoView;
    SplashAdView videoView;
    SplashCountdownView countdownView;
    private Point downPoint, upPoint;
    GestureDetector gestureDetector;

    int adState = 0;

    final class NativeAdView extends SplashActivityCallbacks {
        public NativeAdView(Activity activity, TorchAdViewLoaderListener loaderListener,
                            PlayerController controller) {
            super(activity, loaderListener, controller);
        }

        @Override
        public void onDismissed() {

        }
    }


    /**
     * 核心本地加载-Splash：初始化
     *
     * @param activity             宿主
     * @param splashAd             数据bean
     * @param adViewLoaderListener 加载、展现、关闭回调
     */
    public SplashAdPresenter(Activity activity, TorchNativeSplashAd splashAd,
                         String appName, String appDesc,
                         TorchAdViewLoaderListener adViewLoaderListener, boolean videoAutoPlay) {
        activityRef = new WeakReference<>(activity);
        this.splashAd = splashAd;
        loaderListener = adViewLoaderListener;
        baseView = new NativeAdView(activityRef.get(), loaderListener, splashAd.mNativeAdapter);
        AppContext.runOnMainThread(new SplashShowRunnable(this, appName, appDesc, videoAutoPlay, splashAd));
    }

    @Override
    public void onClick(View v) {
        splashAd.mNativeAdapter.release();
        splashAd.onAdClick(activityRef.get(), container, downPoint, upPoint);
        AppContext.runOnMainThread(new SplashClickRunnable(this));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downPoint = new Point((int) event.getX(), (int) event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            upPoint = new Point((int) event.getX(), (int) event.getY());
        }
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onFinished() {
        if (splashAd.hasVideo()) {
            if (null != videoView) {
                videoView.recycle();
            }
            splashAd.mNativeAdapter.onVideoChanged(84, adState, 0);
        }
        baseView.finishShow();
    }

    PlayerListener viewListener = new SplashVideoListener(this);
}
