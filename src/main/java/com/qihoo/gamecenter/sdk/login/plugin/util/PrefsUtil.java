package com.qihoo.gamecenter.sdk.login.plugin.util;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.util.PreferenceStore;

/**
 * 登录插件的本地配置
 */
public class PrefsUtil {

    public static void save(Context context, String key, String value) {
        PreferenceStore.putString(context, key, value);
    }

    public static String load(Context context, String key) {
        return PreferenceStore.getString(context, key, null);
    }
}
