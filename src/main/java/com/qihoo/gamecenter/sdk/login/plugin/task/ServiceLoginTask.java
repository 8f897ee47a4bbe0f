package com.qihoo.gamecenter.sdk.login.plugin.task;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.login.plugin.login.LoginConfig;
import com.qihoo.service.login.LoginServiceCallback;

/**
 * 经登录服务发起的登录: 结果先交给服务方的回调
 */
public class ServiceLoginTask extends CommonLoginTask {
    private final LoginServiceCallback callback;

    public ServiceLoginTask(Context context, Intent intent, LoginConfig config, LoginServiceCallback callback) {
        super(context, intent, config, false);
        this.callback = callback;
    }

    @Override
    protected String login() {
        String result = super.login();
        if (callback != null) {
            callback.onLoginResult(result);
        }
        return result;
    }
}
