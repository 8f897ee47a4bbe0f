package com.qihoo.gamecenter.sdkdownload.utils;

import android.util.Log;

public class DownloadDebug {
    // adb shell setprop log.tag.SdkDownload DEBUG 打开
    public static boolean isDebug() {
        return Log.isLoggable("SdkDownload", Log.DEBUG);
    }
}
