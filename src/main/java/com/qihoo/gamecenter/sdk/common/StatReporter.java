package com.qihoo.gamecenter.sdk.common;

import android.app.Activity;
import android.content.Context;

import com.qihoo.gamecenter.sdk.common.account.UserSession;
import com.qihoo.gamecenter.sdk.common.cookie.CookieManager;
import com.qihoo.gamecenter.sdk.common.util.Logger;
import com.qihoo.gamecenter.sdk.session.SessionManager;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * The SDK's statistics events and the game state its requests go out with: the game's Activity, which
 * the host hands in through {@link #init}, and the signed-in user's cookie.
 */
public class StatReporter {
    private static WeakReference<Activity> activity = new WeakReference<Activity>(null);
    private static Context context;

    public static void init(Activity gameActivity) {
        activity = new WeakReference<Activity>(gameActivity);
        context = gameActivity.getApplicationContext();
    }

    public static Activity getActivity() {
        return activity.get();
    }

    public static Context getContext() {
        return context;
    }

    /** The signed-in user's cookie, else the cookies the servers set. */
    public static String getCookie() {
        UserSession user = SessionManager.getInstance().currentUser;
        return user != null ? user.getCookie() : CookieManager.getCookieHeader();
    }

    public static void report(Context context, String event, Map params) {
        Logger.debug("StatReporter", event, " ", params);
    }
}
