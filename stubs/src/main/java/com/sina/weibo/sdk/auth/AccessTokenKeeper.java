// Stand-in for the Weibo SDK's token store (com.sina.weibo.sdk.auth): keeps the token in the app's preferences.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AccessTokenKeeper {
    public static final String PREFERENCES_NAME = "com_weibo_sdk_android";

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putString("uid", token.uid)
                .putString("access_token", token.token)
                .putLong("expires_in", token.expiresTime)
                .apply();
    }
}
