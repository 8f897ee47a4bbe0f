package com.qihoo.gamecenter.sdk.login.plugin.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.WindowManager;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.PluginActivity;
import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;

public class SdkInfo {

    public static String getSdkVersion() {
        return DeviceInfo.getSdkVersion();
    }

    /** 插件界面的窗口: 透明背景, 可选全屏 */
    public static void initWindow(boolean fullScreen, Activity activity) {
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** 在 PluginActivity 中打开 Intent 所指的插件界面, 其结果交给 callback */
    public static void launch(Activity context, Intent intent, IDispatcherCallback callback) {
        PluginActivity.pendingCallback = callback;
        intent.setClass(context, PluginActivity.class);
        context.startActivity(intent);
    }
}
