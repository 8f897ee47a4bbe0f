package com.qihoo.gamecenter.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Each user's real-name status, kept in the app's preferences: the status the anti-addiction server
 * reports (0 not verified, above 0 verified), or 1 once the user went through the verification.
 * The verification is offered at most once per user while the app runs.
 */
public class RealNameUtils {
    private static final Set<String> prompted = Collections.synchronizedSet(new HashSet<String>());

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("gamecenter_realname", Context.MODE_PRIVATE);
    }

    public static void saveStatus(Context context, int status, String uid) {
        prefs(context).edit().putInt("status_" + uid, status).apply();
    }

    public static boolean isVerified(Context context, String uid) {
        return prefs(context).getInt("status_" + uid, 0) > 0;
    }

    public static void updateStatus(Context context, boolean verified, String uid) {
        prompted.add(uid);
        saveStatus(context, verified ? 1 : 0, uid);
    }

    public static boolean shouldPrompt(Context context, String uid) {
        return !prompted.contains(uid);
    }
}
