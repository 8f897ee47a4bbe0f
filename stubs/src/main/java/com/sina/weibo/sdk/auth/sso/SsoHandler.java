// Stand-in for the Weibo SDK's single sign-on handler (com.sina.weibo.sdk.auth.sso): asks the Weibo app for
// authorisation with startActivityForResult and turns the reply the app (here: a test) sends back into the
// listener's onSuccess (access_token, uid, expires_in), onFailure (error, error_code) or cancel.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {
    public static final int REQUEST_CODE = 32973;
    private final Activity activity;
    private WbAuthListener listener;

    public SsoHandler(Activity activity) {
        this.activity = activity;
    }

    public void authorize(WbAuthListener listener) {
        this.listener = listener;
        Intent intent = new Intent().setClassName("com.sina.weibo", "com.sina.weibo.SSOActivity");
        intent.putExtra("packagename", activity.getPackageName());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || listener == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.cancel();
        } else if (data.getStringExtra("error") != null) {
            listener.onFailure(new WbConnectErrorMessage(data.getStringExtra("error_code"), data.getStringExtra("error")));
        } else {
            listener.onSuccess(Oauth2AccessToken.parseAccessToken(data.getExtras()));
        }
    }
}
