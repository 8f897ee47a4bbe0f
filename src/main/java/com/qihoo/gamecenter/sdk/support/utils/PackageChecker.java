package com.qihoo.gamecenter.sdk.support.utils;

import android.app.Activity;

import com.qihoo.gamecenter.sdk.common.StatReporter;

import java.util.HashMap;

/**
 * 游戏内应用包名检查: 上报云控所列的应用中已安装的及其版本号
 */
public class PackageChecker {

    public void check(String[] packages, Activity activity) {
        HashMap<String, String> installed = new HashMap<String, String>();
        for (String pkg : packages) {
            int versionCode = AppUtils.getVersionCode(activity, pkg);
            if (versionCode > 0) {
                installed.put(pkg, String.valueOf(versionCode));
            }
        }
        if (!installed.isEmpty()) {
            StatReporter.report(activity, "sdk_package_check", installed);
        }
    }
}
