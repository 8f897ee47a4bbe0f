/*
 * Checks whether the host app's manifest declares an activity with the given fully qualified class
 * name. It asks the PackageManager for this package's activities and compares each name exactly.
 * Any failure, such as a missing context or a package lookup error, is logged and the method
 * returns false.
 */
package com.ak.torch.core;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ak.base.context.AppContext;
import com.ak.base.log.AkLogUtils;

public final class ActivityRegistry {

    /**
     * @param targetActivityClsPath 类似：“com.ak.torch.shell.landingpage.TorchActivity”
     */
    public static boolean isActivityDeclared(String targetActivityClsPath) {

        try {
            Context context = AppContext.getContext();
            String pkgName = context.getPackageName();

            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
            ActivityInfo[] activityInfos = packageInfo.activities;

            // The activities array is null when the package declares none, which falls through to
            // false.
            if (activityInfos != null) {
                for (ActivityInfo activityInfo : activityInfos) {
                    if (targetActivityClsPath.equals(activityInfo.name)) {
                        return true;
                    }
                }
            }

        } catch (Throwable throwable) {
            AkLogUtils.logDevThrowable(throwable);
        }
        return false;
    }

}
