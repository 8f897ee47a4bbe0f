// Stand-in for the HeMedia ad SDK's Adx_Tool: after applicationInit and with the app's id and key (setHmKey) each
// ad form's init reports success, else failure. The interstitial (tag "hemedia.interval") is a plain full-screen
// view, the banner (tag "hemedia.banner") a plain view at the top of the Activity; their show, click and close go
// to the listener given at adIntervalInit / adBannerAdd.
package com.tencent.analytics.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import stubs.sdk.AdWindow;

public final class Adx_Tool {
    private static final int BANNER_HEIGHT = 150;
    private static boolean appInitialized;
    private static String appId;
    private static String appKey;
    private static Listener intervalListener;

    private Adx_Tool() {
    }

    public static void applicationInit(Context context) {
        appInitialized = true;
    }

    public static void setHmKey(Context context, String appId, String appKey) {
        Adx_Tool.appId = appId;
        Adx_Tool.appKey = appKey;
    }

    public static void adInit(Activity activity, Listener listener) {
        reportInit(listener);
    }

    public static void adNativeInit(Activity activity, Listener listener) {
        reportInit(listener);
    }

    public static void adIntervalInit(Activity activity, Listener listener) {
        intervalListener = listener;
        reportInit(listener);
    }

    public static void adIntervalShow(Activity activity, int index) {
        if (isReady()) {
            AdWindow.show(activity, "hemedia.interval", ViewGroup.LayoutParams.MATCH_PARENT, events(intervalListener));
        } else {
            intervalListener.onAdFailed("not initialised");
        }
    }

    public static void adBannerAdd(Activity activity, int position, Listener listener) {
        if (isReady()) {
            AdWindow.show(activity, "hemedia.banner", BANNER_HEIGHT, events(listener));
        } else {
            listener.onAdNoAd("no ad for this app");
        }
    }

    public static void adBannerRemove(Activity activity) {
        AdWindow.remove(activity, "hemedia.banner");
    }

    private static boolean isReady() {
        return appInitialized && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey);
    }

    private static void reportInit(Listener listener) {
        if (isReady()) {
            listener.onAdInitSucessed(appId);
        } else {
            listener.onAdInitFailed("app not initialised or no app id/key");
        }
    }

    private static AdWindow.Events events(final Listener listener) {
        return new AdWindow.Events() {
            @Override
            public void onShow() {
                listener.onAdPresent(appId);
            }

            @Override
            public void onClick() {
                listener.onAdClick(appId);
            }

            @Override
            public void onClose() {
                listener.onAdClosed(appId);
            }
        };
    }
}
