package com.qihoo.gamecenter.sdkdownload.utils;

import android.content.Context;

/**
 * 下载模块的运行环境
 */
public class AppEnv {

    // 当前进程的 Application
    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            DownloadLog.log("no application: " + e);
            return null;
        }
    }
}
