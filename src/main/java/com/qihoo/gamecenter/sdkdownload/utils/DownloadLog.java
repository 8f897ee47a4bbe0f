package com.qihoo.gamecenter.sdkdownload.utils;

import android.util.Log;

public class DownloadLog {
    public static void log(String msg) {
        Log.d("SdkDownload", msg);
    }
}
