package com.qihoo.gamecenter.sdk.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;

/**
 * Facts about the device, the game app and the network that the game-center SDK sends with its requests.
 * The game's app key, app id and channel come from its manifest's application meta-data
 * (gamecenter_appkey, gamecenter_appid, gamecenter_channel).
 */
public class DeviceInfo {
    private static final String SDK_VERSION = "1.0.0";

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static String getVersionName() {
        return SDK_VERSION;
    }

    public static String getUserAgent(Context context) {
        return "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ") "
                + getPackageName(context) + "/" + getGameVersion(context) + " gamesdk/" + SDK_VERSION;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getGameVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppKey(Context context) {
        return getMetaData(context, "gamecenter_appkey");
    }

    public static String getAppId(Context context) {
        return getMetaData(context, "gamecenter_appid");
    }

    public static String getChannel(Context context) {
        return getMetaData(context, "gamecenter_channel");
    }

    private static String getMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object value = meta == null ? null : meta.get(name);
            return value == null ? null : String.valueOf(value);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The device's mark: the digest of its id and serial. */
    public static String getM2(Context context) {
        return SignUtils.md5(getDeviceId(context) + Build.SERIAL);
    }

    public static String getDeviceToken(Context context) {
        return getM2(context);
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    /** "wifi", "mobile"... or "none". */
    public static String getNetType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info == null || !info.isConnected() ? "none" : String.valueOf(info.getTypeName()).toLowerCase();
    }

    /** On a carrier WAP access point (cmwap, uniwap, 3gwap, ctwap). */
    public static boolean isWapNetwork(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        String apn = info == null ? null : info.getExtraInfo();
        return apn != null && apn.toLowerCase().contains("wap");
    }

    /** Error reports go out only while the network is up. */
    public static boolean canReportError(Context context) {
        return isNetworkAvailable(context);
    }

    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A text size laid out for a 360dp-wide screen, scaled to this one. */
    public static float scaleTextSize(Context context, float size) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float shortSideDp = Math.min(dm.widthPixels, dm.heightPixels) / dm.density;
        return size * shortSideDp / 360f;
    }

    /** The file's text, or "" when it can't be read. */
    public static String readFile(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(new File(path));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
