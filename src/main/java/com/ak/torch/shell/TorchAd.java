/*
 * Static entry point of the SDK that cannot be instantiated. initSdk checks the app key, stores
 * the derived app id and the log and crash-report switches in SdkConfig, then starts Core with the
 * given context. Each factory method returns a new banner, interstitial, splash or reward loader
 * built from the activity, ad space and listener passed in. The TYPE_ constants are fixed integer
 * codes, and the outer ones are distinct powers of two.
 */
package com.ak.torch.shell;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.ak.base.log.AkLogUtils;
import com.ak.torch.base.config.SdkConfig;
import com.ak.torch.base.listener.TorchAdRewordLoaderListener;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.base.util.SpaceIdUtil;
import com.ak.torch.core.Core;
import com.ak.torch.core.loader.splash.SplashAdLoader;
import com.ak.torch.core.loader.view.banner.BannerAdLoaderView;
import com.ak.torch.core.loader.view.banner.TorchRenderBannerAdLoader;
import com.ak.torch.core.loader.view.interstitial.InterstitialAdLoader;
import com.ak.torch.core.loader.view.interstitial.TorchRenderInterstitialAdLoader;
import com.ak.torch.core.loader.view.reward.RewardAdLoader;
import com.ak.torch.core.loader.view.reward.TorchRenderRewardAdLoader;
import com.ak.torch.shell.base.TorchAdSpace;
import com.lucan.ajtools.annotations.AJDelete;
import com.lucan.ajtools.tag.Indate;

@AJDelete
public class TorchAd {

    /**
     * Codes 2, 4, 8, 16 and 32 are distinct powers of two; TYPE_INNER is 1 and TYPE_ERROR is -1,
     * outside that set.
     */
    @AJDelete(indate = Indate.OUTER)
    public static final int TYPE_DEEPLINK = 8;
    @AJDelete(indate = Indate.OUTER)
    public static final int TYPE_DOWNLOAD = 2;
    @AJDelete(indate = Indate.OUTER)
    public static final int TYPE_CALL = 32;
    @AJDelete(indate = Indate.OUTER)
    public static final int TYPE_OUTER = 4;
    @AJDelete(indate = Indate.OUTER)
    public static final int TYPE_OPEN = 16;
    public static final int TYPE_ERROR = -1;
    @Deprecated
    public static final int TYPE_INNER = 1;


    /**
     * Private constructor: the class is used only through its static members.
     */
    private TorchAd() {

    }

    /**
     * 初始化
     */
    public static void initSdk(@NonNull Context context,
                               @NonNull String appKey,
                               boolean logEnabled,
                               boolean crashReportEnabled) {
        // A null or empty appKey (TextUtils.isEmpty covers both) logs and returns before any
        // SdkConfig field changes, so an earlier configuration stays in place and Core is not
        // started.
        if (TextUtils.isEmpty(appKey)) {
            AkLogUtils.logInfo("初始化失败，AppKey为空");
            return;
        }

        // The app id is derived from the key by SpaceIdUtil, and all three config fields are
        // written before Core initialization runs.
        SdkConfig.appId = SpaceIdUtil.toAppId(appKey);
        SdkConfig.logEnabled = logEnabled;
        SdkConfig.crashReportEnabled = crashReportEnabled;

        // 初始化
        Core.getInstance().initSDK(context);
    }


    /**
     * banner 广告
     */
    @Nullable
    public static TorchRenderBannerAdLoader
    getRenderBannerAdLoader(@NonNull Activity activity,
                            @NonNull TorchAdSpace adSpace,
                            @NonNull FrameLayout layout, TorchAdViewLoaderListener listener) {
        // A new BannerAdLoaderView is built on each call, so despite @Nullable the result is never
        // null here; the layout is passed after the listener.
        return new BannerAdLoaderView(activity, adSpace, listener, layout);
    }

    /**
     * 插屏广告
     */
    @Nullable
    public static TorchRenderInterstitialAdLoader
    getRenderInterstitialAdLoader(Activity activity, TorchAdSpace adSpace, TorchAdViewLoaderListener listener) {
        // A new InterstitialAdLoader is returned on each call; no argument is checked here, so
        // nulls reach the loader unchanged.
        return new InterstitialAdLoader(activity, adSpace, listener);
    }


    /**
     * 开屏广告，展示在 activity 的内容区上
     *
     * @param appName 底部应用信息栏的名称，空时用应用名
     * @param appDesc 底部应用信息栏的描述
     */
    @Nullable
    public static SplashAdLoader
    getRenderSplashAdLoader(Activity activity, TorchAdSpace adSpace, String appName, String appDesc,
                            TorchAdViewLoaderListener listener) {
        // appName and appDesc are forwarded unchanged to the new SplashAdLoader; this method
        // applies no default itself.
        return new SplashAdLoader(activity, adSpace, appName, appDesc, listener);
    }

    /**
     * 激励视频，isVertical 默认为 true
     */
    @Nullable
    public static TorchRenderRewardAdLoader
    getRenderRewardAdLoader(Activity activity, TorchAdSpace adSpace, TorchAdRewordLoaderListener listener) {
        // Delegates to the four-argument overload, so both overloads build the same RewardAdLoader
        // type.
        return getRenderRewardAdLoader(activity, adSpace, listener, true);
    }

    /**
     * 激励视频
     *
     * @param isVertical true : 竖屏  false ：横屏
     */
    @Nullable
    public static TorchRenderRewardAdLoader
    getRenderRewardAdLoader(Activity activity, TorchAdSpace adSpace, TorchAdRewordLoaderListener listener, boolean isVertical) {
        // A new RewardAdLoader per call, with its orientation fixed at construction by isVertical.
        return new RewardAdLoader(activity, adSpace, listener, isVertical);
    }

}
