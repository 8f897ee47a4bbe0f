package com.qihoo.gamecenter.sdk.login.plugin.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;

public class AppIdUtils {

    /** 调用方在 Intent 中给出的 app_id, 否则为游戏清单中配置的 */
    public static String getAppId(Context context, Intent intent) {
        String appId = intent == null ? null : intent.getStringExtra("app_id");
        return TextUtils.isEmpty(appId) ? DeviceInfo.getAppId(context) : appId;
    }
}
