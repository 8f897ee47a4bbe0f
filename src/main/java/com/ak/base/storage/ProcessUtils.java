/*
 * Lists what is running on the device: package names of running services on Android M and later,
 * and process names of running app processes before that.
 */
package com.ak.base.storage;

import android.app.ActivityManager;

import com.ak.base.context.AppContext;

import java.util.ArrayList;
import java.util.List;

public final class ProcessUtils {

    public static List<String> getRunningProcessNames() {

        if (AppContext.isSdkAtLeast(android.os.Build.VERSION_CODES.M)) {
            return getRunningServicePackages();
        }

        // getRunningAppProcesses may return null, which gives an empty list.
        List<ActivityManager.RunningAppProcessInfo> processes = AppContext.getActivityManager().getRunningAppProcesses();

        List<String> processNames = new ArrayList<>();

        if (processes != null) {

            for (ActivityManager.RunningAppProcessInfo processInfo : processes) {

                processNames.add(processInfo.processName);
            }
        }

        return processNames;
    }

    public static List<String> getRunningServicePackages() {

        // Asks for up to 9999 services. A package running several services is listed once, in
        // first-seen order.
        List<ActivityManager.RunningServiceInfo> processes = AppContext.getActivityManager().getRunningServices(9999);

        List<String> processNames = new ArrayList<>();

        for (ActivityManager.RunningServiceInfo processInfo : processes) {

            if (!processNames.contains(processInfo.service.getPackageName())) {

                processNames.add(processInfo.service.getPackageName());
            }
        }

        return processNames;
    }
}
