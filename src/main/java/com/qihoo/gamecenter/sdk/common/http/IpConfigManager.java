package com.qihoo.gamecenter.sdk.common.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The preset addresses of the game-center hosts (host -> ip), kept in the app's preferences: a request
 * that fails by name is tried again through its host's address.
 */
public class IpConfigManager {
    private static IpConfigManager instance;
    private final SharedPreferences prefs;

    private IpConfigManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("gamecenter_ip_config", Context.MODE_PRIVATE);
    }

    public static synchronized IpConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new IpConfigManager(context);
        }
        return instance;
    }

    public void setIp(String host, String ip) {
        prefs.edit().putString(host, ip).apply();
    }

    /** The preset address of the url's host, or null. */
    public String getIp(String url) {
        String host = Uri.parse(url).getHost();
        return host == null ? null : prefs.getString(host, null);
    }

    public boolean shouldRetryWithIp(String url) {
        return !TextUtils.isEmpty(getIp(url));
    }
}
