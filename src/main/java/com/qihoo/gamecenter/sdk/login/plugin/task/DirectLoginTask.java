package com.qihoo.gamecenter.sdk.login.plugin.task;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.login.plugin.login.LoginConfig;

import java.util.HashMap;

/**
 * 直接登录: 不经登录界面, 以已保存的帐号授权
 */
public class DirectLoginTask extends CommonLoginTask {

    public DirectLoginTask(Context context, Intent intent, LoginConfig config, boolean autoLogin) {
        super(context, intent, config, autoLogin);
    }

    @Override
    protected HashMap buildParams() {
        HashMap params = super.buildParams();
        params.put("direct", "1");
        return params;
    }
}
