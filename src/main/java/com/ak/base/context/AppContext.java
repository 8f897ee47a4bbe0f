package com.ak.base.context;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ak.base.log.AkLogUtils;
import com.ak.base.permission.PermissionChecker;
import com.ak.threadpool.task.TaskHandle;

public final class AppContext {

    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    public static void init(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
    }

    public static Context getContext() {
        if (appContext == null) {
            try {
                appContext = (Context) Class.forName("android.app.ActivityThread").getDeclaredMethod("currentApplication").invoke(null);
            } catch (Throwable ignored) {
            }
        }
        return appContext;
    }

    public static void runOnMainThread(Runnable runnable) {
        TaskHandle.MAIN.execute(runnable);
    }

    public static ActivityManager getActivityManager() {
        return (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);

    }

    public static WifiManager getWifiManager() {
        return (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static TelephonyManager getTelephonyManager() {
        return (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * 检查权限
     *
     * @param permissions 权限列表
     * @return true 所有都有权限
     */
    public static boolean checkPermissions(String method, String... permissions) {
        for (String permission : permissions) {
            if (!PermissionChecker.hasPermission(permission)) {
                AkLogUtils.logDebug("call method:" + method + ",app permission denied:" + permission);
                return false;
            }
        }
        return true;
    }

    public static boolean isSdkAtLeast(int sdkInt) {
        return Build.VERSION.SDK_INT >= sdkInt;
    }

    /**
     * 在主线程给用户显示一条提示
     *
     * @param message 提示文字
     */
    public static void showToast(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        ToastRunnable runnable = new ToastRunnable(message);
        runOnMainThread(runnable);
    }

    /**
     * 注册广播接收器
     *
     * @param receiver BroadcastReceiver
     * @param filter   IntentFilter
     */
    public static void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        try {
            getContext().registerReceiver(receiver, filter);
        } catch (Throwable e) {
            AkLogUtils.logThrowable(e);
        }
    }


}
