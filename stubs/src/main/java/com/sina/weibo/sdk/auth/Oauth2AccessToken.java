// Stand-in for the Weibo SDK's access token (com.sina.weibo.sdk.auth): uid, token and expiry from the sign-in reply.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
    String uid;
    String token;
    long expiresTime;

    /** Reads uid, access_token and expires_in (seconds from now) from a sign-in reply. */
    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        Oauth2AccessToken t = new Oauth2AccessToken();
        t.uid = values.getString("uid");
        t.token = values.getString("access_token");
        String expiresIn = values.getString("expires_in");
        t.expiresTime = TextUtils.isEmpty(expiresIn) ? 0 : System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
        return t;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return "uid: " + uid + ", access_token: " + token + ", expires_in: " + expiresTime;
    }
}
