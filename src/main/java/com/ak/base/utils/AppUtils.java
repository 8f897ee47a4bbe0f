/*
 * Wraps PackageManager lookups and app launch and install actions around the context returned by
 * AppContext.getContext(). Most methods catch every Throwable and fall back to a neutral value
 * (false, 0 or "") instead of throwing. installApk is the main flow. When asked, it first hands
 * the APK to an external app-store package through a content-provider call. Otherwise it builds a
 * file or content Uri based on the SDK level and opens the system installer through
 * installFromUri.
 */
package com.ak.base.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ak.base.context.AppContext;
import com.ak.base.log.AkLogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class AppUtils {
    /**
     * Returns true only when getPackageInfo resolves the name. A null or empty name, or a failed
     * lookup such as NameNotFoundException, gives false.
     */
    public static boolean isPackageInstalled(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        } else {
            try {
                PackageInfo packageInfo = AppContext.getContext().getPackageManager().getPackageInfo(packageName, 0);
                return packageInfo != null;
            } catch (Throwable ignored) {
                return false;
            }
        }
    }


    /**
     * Uses the package's launcher intent. Returns false when the name is empty, the package has no
     * launch intent, or starting it throws, which is logged.
     */
    public static boolean launchApp(String packageName) {
        try {
            if (!TextUtils.isEmpty(packageName)) {
                Intent intent = AppContext.getContext().getPackageManager().getLaunchIntentForPackage(packageName);
                if (intent != null) {
                    startActivity(intent);
                    return true;
                }
            }
        } catch (Throwable throwable) {
            AkLogUtils.logDevThrowable(throwable);
        }

        return false;
    }




    /**
     * Mutates the caller's intent. FLAG_ACTIVITY_NEW_TASK is required by Android when starting an
     * activity from a context that is not an Activity.
     */
    public static void startActivity(@NonNull Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
    }

    /**
     * Return codes are 0, 1 or 2. It gives 0 when the file is missing, when the provider authority
     * is empty on N and above, or when no installer can be started. It gives 1 when the system
     * installer was opened, and 2 when the app-store route accepted the APK. Because of
     * short-circuit evaluation, installViaAppStore runs only when useInstallApi is true and
     * isAppStoreAvailable passed.
     */
    public static int installApk(File apkFile, String torchProviderAuthorities, boolean useInstallApi) {
        int installType = 0;
        if (apkFile != null && apkFile.exists()) {
            AkLogUtils.logDevDebug("Apk path: " + apkFile);
            if (!useInstallApi || !isAppStoreAvailable() || !installViaAppStore(apkFile)) {
                Uri uri;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    uri = Uri.fromFile(apkFile);
                } else {
                    if (TextUtils.isEmpty(torchProviderAuthorities)) {
                        AkLogUtils.logDebug("未正确配置TorchProvider");
                        return 0;
                    }

                    String apkPath = apkFile.getAbsolutePath();
                    uri = Uri.parse("content://" + torchProviderAuthorities + apkPath);
                }

                installType = installFromUri(uri);
            } else {
                installType = 2;
            }
        }

        return installType;
    }

    /**
     * Available means the store package is installed and its provider answers the
     * "method_download" call with a non-null Bundle. ContentResolver.call exists only from
     * HONEYCOMB, so older devices report unavailable.
     */
    private static boolean isAppStoreAvailable() {
        boolean available = false;
        if (isPackageInstalled("com.qihoo.appstore")) {
            Bundle extras = null;

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    extras = AppContext.getContext().getContentResolver().call(Uri.parse("content://com.qihoo.appstore.provider.GlobalContentProviderAuthorities"), "method_download", "", new Bundle());
                }

                if (extras != null) {
                    available = true;
                }
            } catch (Throwable throwable) {
                AkLogUtils.logThrowable(throwable);
            }
        }

        return available;
    }

    /**
     * Starts the store's UI activity first. It then sends JSON holding the APK path, package name,
     * version code and installType 1 through the same provider method with the argument "install".
     * It succeeds unless the call returns null or anything throws. If the context is null, only
     * the activity start is skipped; the resolver call then throws and the result is false.
     */
    private static boolean installViaAppStore(File apk) {
        boolean success = true;

        try {
            Context context = AppContext.getContext();
            if (context != null) {
                Intent intent = new Intent();
                intent.setClassName("com.qihoo.appstore", "com.qihoo.appstore.keepalive.StartActivityForUI");
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                context.startActivity(intent);
            }

            JSONObject json = new JSONObject();
            String path = apk.getPath();
            json.put("apkFile", path);
            json.put("packageName", getArchivePackageName(path));
            json.put("versionCode", String.valueOf(getArchiveVersionCode(path)));
            json.put("installType", 1);
            String data = json.toString();
            Bundle bundle = new Bundle();
            bundle.putString("data", data);
            Bundle result = AppContext.getContext().getContentResolver().call(Uri.parse("content://com.qihoo.appstore.provider.GlobalContentProviderAuthorities"), "method_download", "install", bundle);
            if (result == null) {
                success = false;
            }
        } catch (Throwable throwable) {
            AkLogUtils.logThrowable(throwable);
            success = false;
        }

        return success;
    }

    /**
     * Returns 1 when an activity resolves the VIEW intent for the APK MIME type and is started,
     * and 0 when none resolves or any step throws. setDataAndType is needed because setType clears
     * the data and setData clears the type.
     */
    @SuppressLint("WrongConstant")
    private static int installFromUri(Uri uri) {
        int result = 1;

        try {
            AkLogUtils.logDebug("Start installing .apk,uri: " + uri);
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setType("application/vnd.android.package-archive");
            intent.setData(uri);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Lets the installer read the content Uri built in installApk; without this grant
                // it cannot open the provider's file.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            // Checking for a matching activity first avoids the ActivityNotFoundException that
            // startActivity would otherwise throw.
            List activities = AppContext.getContext().getPackageManager().queryIntentActivities(intent, 1);
            if (activities.size() > 0) {
                startActivity(intent);
            } else {
                result = 0;
            }
        } catch (Throwable throwable) {
            AkLogUtils.logThrowable(throwable);
            result = 0;
        }

        return result;
    }

    /**
     * True only when the package exists and its ApplicationInfo.enabled is false. Missing or empty
     * names give false.
     */
    public static boolean isAppDisabled(String packageName) {
        boolean isDisabled = false;

        try {
            if (!TextUtils.isEmpty(packageName)) {
                ApplicationInfo applicationInfo = AppContext.getContext().getPackageManager().getApplicationInfo(packageName, 0);
                if (!applicationInfo.enabled) {
                    isDisabled = true;
                }
            }
        } catch (Throwable throwable) {
            AkLogUtils.logDevThrowable(throwable);
        }

        return isDisabled;
    }


    /**
     * Scans this app's own declared providers for one whose class name equals providerName and
     * whose authority ends with authorityStr. If several match, the last one wins. No match gives
     * "", and a null providerName throws inside the try and also yields "".
     */
    public static String getProviderAuthority(String providerName, String authorityStr) {
        String authority = "";

        try {
            PackageManager packageManager = AppContext.getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(AppContext.getContext().getPackageName(), PackageManager.GET_PROVIDERS);
            ProviderInfo[] providers = packageInfo.providers;
            if (providers != null) {
                int count = providers.length;

                for (int index = 0; index < count; ++index) {
                    ProviderInfo provider = providers[index];
                    if (providerName.equals(provider.name) && provider.authority.endsWith(authorityStr)) {
                        authority = provider.authority;
                    }
                }
            }
        } catch (Throwable throwable) {
            AkLogUtils.logDevThrowable(throwable);
        }

        return authority;
    }

    public static String getAppLabel(String packageName) {
        String resultStr = "";

        try {
            PackageInfo packageInfo = AppContext.getContext().getPackageManager().getPackageInfo(packageName, 0);
            // Concatenating with "" turns the CharSequence label into a String.
            resultStr =  "" + packageInfo.applicationInfo.loadLabel(AppContext.getContext().getPackageManager());
        } catch (Throwable throwable) {
            AkLogUtils.logThrowable(throwable);
        }

        return resultStr;
    }

    /**
     * Returns "" when the lookup fails, but can return null when the package declares no
     * versionName.
     */
    public static String getVersionName(String packageName) {
        String retStr = "";

        try {
            retStr = AppContext.getContext().getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Throwable throwable) {
            AkLogUtils.logThrowable(throwable);
        }

        return retStr;
    }

    /**
     * Returns 0 when the package cannot be found.
     */
    public static int getVersionCode(String packageName) {
        int code = 0;

        try {
            code = AppContext.getContext().getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Throwable throwable) {
            AkLogUtils.logThrowable(throwable);
        }

        return code;
    }


    /**
     * Builds a new list rather than filtering in place. For example, a preinstalled app that
     * received an update is kept, while an untouched preinstalled app is dropped.
     */
    public static List<PackageInfo> getUserApps() {
        PackageManager pm = AppContext.getContext().getPackageManager();
        List userApps = new ArrayList();
        List packageInfos = pm.getInstalledPackages(0);
        Iterator iterator = packageInfos.iterator();

        while (iterator.hasNext()) {
            PackageInfo info = (PackageInfo) iterator.next();
            ApplicationInfo applicationInfo = info.applicationInfo;
            // Updated system apps and non-system apps count as user apps.
            boolean isUserApp = (applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0 ? true : (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
            if (isUserApp) {
                userApps.add(info);
            }
        }

        return userApps;
    }

    /**
     * Parses an APK file on disk without installing it. Returns "" when the path is empty, the
     * file cannot be parsed, or parsing throws.
     */
    public static String getArchivePackageName(String apkPath) {
        try {
            if (!TextUtils.isEmpty(apkPath)) {
                PackageManager packageManager = AppContext.getContext().getPackageManager();
                PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
                if (archiveInfo != null) {
                    return archiveInfo.packageName;
                }
            }
        } catch (Throwable throwable) {
            AkLogUtils.logDevThrowable(throwable);
        }

        return "";
    }

    /**
     * Same parsing as getArchivePackageName but yields versionCode, or 0 on any failure.
     * installViaAppStore sends it as a string.
     */
    private static int getArchiveVersionCode(String apkPath) {
        try {
            if (!TextUtils.isEmpty(apkPath)) {
                PackageManager packageManager = AppContext.getContext().getPackageManager();
                PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
                if (archiveInfo != null) {
                    return archiveInfo.versionCode;
                }
            }
        } catch (Throwable throwable) {
            AkLogUtils.logDevThrowable(throwable);
        }

        return 0;
    }
}
