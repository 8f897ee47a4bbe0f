/*
 * Answers whether this app holds a permission, choosing the check by platform level and the app's
 * target SDK. On Android 6.0 or later with a target of 23 or more, the runtime grant decides; with
 * a lower target, the manifest grant and the permission's app op must both allow it; below 6.0 the
 * package manager check decides. Any exception counts as not granted.
 */
package com.ak.base.permission;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import com.ak.base.context.AppContext;
import com.ak.base.log.AkLogUtils;

/**
 * Android动态权限检测器
 */

public final class PermissionChecker {

    /**
     * Zero means not read yet; a failed lookup leaves it zero, so the next call tries again.
     */
    private static int cachedTargetSdk = 0;

    private static int getTargetSdkVersion() {
        int version = 0;
        if (cachedTargetSdk != 0) {
            version = cachedTargetSdk;
        } else {
            try {
                PackageInfo packageInfo = AppContext.getContext().getPackageManager().getPackageInfo(AppContext.getContext().getPackageName(), 0);
                cachedTargetSdk = packageInfo.applicationInfo.targetSdkVersion;
                version = cachedTargetSdk;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Returns 0 on failure, which is below 23 and so selects the app-op path in hasPermission.
        return version;
    }

    public static boolean hasPermission(String permission) {
        boolean isGranted = false;
        try {
            //权限是否动态申请
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (getTargetSdkVersion() >= Build.VERSION_CODES.M) {
                    isGranted = AppContext.getContext().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
                } else {
                    Context context = AppContext.getContext();
                    int pid = Process.myPid();
                    int uid = Process.myUid();
                    String packageName = context.getPackageName();
                    int result = checkPermission(context, permission, pid, uid, packageName);
                    isGranted = (result == PackageManager.PERMISSION_GRANTED);
                }
            } else { // 6.0以下直接检查
                isGranted = (PackageManager.PERMISSION_GRANTED == AppContext.getContext().getPackageManager().
                        checkPermission(permission, AppContext.getContext().getPackageName()));
            }

        } catch (Throwable e) {
            AkLogUtils.logThrowable(e);
        }
        return isGranted;
    }

    private static int checkPermission(Context context, String permission, int pid, int uid, String packageName) {
        // A permission not granted to this pid and uid is denied without consulting app ops.
        if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) {
            return PackageManager.PERMISSION_DENIED;
        }
        String op = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            op = AppOpsManager.permissionToOp(permission);
        }
        // A permission with no app op, such as a normal install-time permission, is decided by the
        // first check alone.
        if (op == null) {
            return PackageManager.PERMISSION_GRANTED;
        }
        int mode;
        if (packageName == null) {
            // A null package name falls back to the first package sharing this uid; if there is
            // none, the permission is denied.
            String packageNames[] = context.getPackageManager().getPackagesForUid(uid);
            if (packageNames == null || packageNames.length <= 0) {
                return PackageManager.PERMISSION_DENIED;
            } else {
                packageName = packageNames[0];
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // noteProxyOp both checks and records the operation; any mode other than MODE_ALLOWED
            // maps to denied.
            mode = context.getSystemService(AppOpsManager.class).noteProxyOp(op, packageName);
        } else {
            mode = 1;
        }
        return mode == AppOpsManager.MODE_ALLOWED ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
    }


}
