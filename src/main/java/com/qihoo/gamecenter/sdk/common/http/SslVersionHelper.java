package com.qihoo.gamecenter.sdk.common.http;

import android.content.Context;
import android.text.TextUtils;

import javax.net.ssl.SSLContext;

/** The TLS versions this device's default SSL context offers, for SSL error reports. */
public class SslVersionHelper {
    private static final SslVersionHelper INSTANCE = new SslVersionHelper();

    public static SslVersionHelper getInstance() {
        return INSTANCE;
    }

    public String getSslVersion(Context context) {
        try {
            return TextUtils.join(",", SSLContext.getDefault().getDefaultSSLParameters().getProtocols());
        } catch (Exception e) {
            return "";
        }
    }
}
