package com.qihoo.gamecenter.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的本地配置 (SharedPreferences)
 */
public class PreferenceStore {
    private static final String PREFS_NAME = "qihoo_gamecenter_sdk";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }
}
