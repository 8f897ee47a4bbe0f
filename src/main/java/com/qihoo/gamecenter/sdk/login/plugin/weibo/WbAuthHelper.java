package com.qihoo.gamecenter.sdk.login.plugin.weibo;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.util.Logger;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
 * 微博 SDK 单点登录 (SsoHandler) 的封装; 授权结果经宿主 Activity 的 onActivityResult 回到这里
 */
public class WbAuthHelper {
    private static SsoHandler ssoHandler;

    public static WbAuthHelper getInstance(Activity activity) {
        return new WbAuthHelper();
    }

    /** 发起授权, 未能发起时返回 false */
    public boolean authorize(Activity activity, WbAuthListener listener) {
        try {
            ssoHandler = new SsoHandler(activity);
            ssoHandler.authorize(listener);
            return true;
        } catch (Throwable e) {
            Logger.error("WbAuthHelper", "authorize error: ", e);
            ssoHandler = null;
            return false;
        }
    }

    public void release(Activity activity) {
        ssoHandler = null;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
