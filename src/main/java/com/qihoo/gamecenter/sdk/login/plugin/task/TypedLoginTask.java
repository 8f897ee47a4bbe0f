package com.qihoo.gamecenter.sdk.login.plugin.task;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.login.plugin.login.LoginConfig;

import java.util.HashMap;

/**
 * 指定类型的登录 (登录方式 4): 授权请求带上登录类型
 */
public class TypedLoginTask extends CommonLoginTask {
    private final String loginType;

    public TypedLoginTask(Context context, Intent intent, LoginConfig config, String loginType, boolean autoLogin) {
        super(context, intent, config, autoLogin);
        this.loginType = loginType;
    }

    @Override
    protected HashMap buildParams() {
        HashMap params = super.buildParams();
        params.put("login_type", loginType);
        return params;
    }
}
