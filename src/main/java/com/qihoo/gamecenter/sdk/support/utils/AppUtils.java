package com.qihoo.gamecenter.sdk.support.utils;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;

public class AppUtils {

    /** 已安装应用的版本号, 未安装为 0 */
    public static int getVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getNetType(Context context) {
        return DeviceInfo.getNetType(context);
    }
}
