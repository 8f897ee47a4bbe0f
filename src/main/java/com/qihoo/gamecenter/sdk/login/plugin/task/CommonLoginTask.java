package com.qihoo.gamecenter.sdk.login.plugin.task;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.common.http.HttpImageAgentImpl;
import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;
import com.qihoo.gamecenter.sdk.login.plugin.login.LoginConfig;
import com.qihoo.gamecenter.sdk.login.plugin.login.LoginLauncher;

import java.util.HashMap;
import java.util.Map;

/**
 * 通用登录: 以调用方 Intent 中的帐号参数向 passport 授权, 登录方式 2 取回 code, 3 取回 access_token, 其余取回回复内容
 */
public class CommonLoginTask {
    private static final String AUTHORIZE_URL = "https://passport.vendor.example/oauth/authorize?";
    protected final Context context;
    protected final Intent intent;
    protected final LoginConfig config;
    protected final boolean autoLogin;

    public CommonLoginTask(Context context, Intent intent, LoginConfig config, boolean autoLogin) {
        this.context = context;
        this.intent = intent;
        this.config = config;
        this.autoLogin = autoLogin;
    }

    public void start(final TaskTermination termination) {
        new Thread() {
            @Override
            public void run() {
                final String result = login();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        termination.onTerminate(result);
                    }
                });
            }
        }.start();
    }

    protected String login() {
        HashMap params = buildParams();
        Uri.Builder builder = Uri.parse(AUTHORIZE_URL).buildUpon();
        for (Object e : params.entrySet()) {
            builder.appendQueryParameter(String.valueOf(((Map.Entry) e).getKey()), String.valueOf(((Map.Entry) e).getValue()));
        }
        return HttpImageAgentImpl.getInstance(context).getLoginInfo(builder.build().toString(), config.getLoginMethod(), false);
    }

    protected HashMap buildParams() {
        HashMap params = LoginLauncher.buildBaseParams(context);
        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                params.put(key, intent.getStringExtra(key));
            }
        }
        params.put("client_id", DeviceInfo.getAppKey(context));
        params.put("response_type", config.getLoginMethod() == 3 ? "token" : "code");
        params.put("auto_login", autoLogin ? "1" : "0");
        return params;
    }
}
