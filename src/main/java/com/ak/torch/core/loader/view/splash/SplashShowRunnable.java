package com.ak.torch.core.loader.view.splash;

import android.view.GestureDetector;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ak.base.context.AppContext;
import com.ak.torch.core.ad.TorchNativeSplashAd;

import org.json.JSONObject;

final class SplashShowRunnable implements Runnable {

    private SplashAdPresenter host;

    private String appName;
    private String appDesc;
    private boolean videoAutoPlay;
    private TorchNativeSplashAd splashAd;

    SplashShowRunnable(SplashAdPresenter splashLoader, String appName, String appDesc,
                       boolean videoAutoPlay, TorchNativeSplashAd splashAd) {
        this.host = splashLoader;
        this.appName = appName;
        this.appDesc = appDesc;
        this.videoAutoPlay = videoAutoPlay;
        this.splashAd = splashAd;
    }

    @Override
    public void run() {
        //root容器
        host.contentParent = (ViewGroup) host.activityRef.get().getWindow().getDecorView()
                .findViewById(android.R.id.content);

        host.container = new RelativeLayout(AppContext.getContext());
        host.gestureDetector = new GestureDetector(AppContext.getContext(), new SplashGestureListener(host.container));
        host.container.setOnTouchListener(host);
        host.container.setOnClickListener(host);
        host.contentParent.addView(host.container, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);


        host.infoView = new SplashAppInfoView(AppContext.getContext(), appName, appDesc);
        host.container.addView(host.infoView);

        JSONObject adContentObj = host.splashAd.getContent();
        //广告素材视图
        if (host.splashAd.hasVideo()) {
            host.videoView = new SplashAdView(host.activityRef.get(),
                    host.infoView.getId(), adContentObj.optString("ext_text"),
                    host.splashAd.getVideoUrl(), host.viewListener, videoAutoPlay);
        } else {
            host.videoView = new SplashAdView(AppContext.getContext(), host.infoView.getId(),
                    adContentObj.optString("contentimg"),
                    adContentObj.optString("ext_text"));
        }
        host.container.addView(host.videoView);

        //广告倒计时
        if (!splashAd.hasVideo()) {
            host.countdownView = new SplashCountdownView(AppContext.getContext(), host);
            host.container.addView(host.countdownView);
        } else {
            host.countdownView = new SplashCountdownView(AppContext.getContext(), host, (byte) 0);
            host.container.addView(host.countdownView);
        }

        host.baseView.registerCallbacks();

        host.loaderListener.onAdShow();
        host.splashAd.mNativeAdapter.onAdShowed(host.container, false, 0);
    }
}
