/*
 * Collects device facts through static methods: storage, memory, CPU, eMMC, telephony and cell
 * data, identifiers, build strings and the user agent. Most identifier and build getters cache
 * their result in a static field and treat an empty value as not yet read, so a failed lookup is
 * retried on the next call. Telephony calls are guarded by AppContext.checkPermissions, and most
 * swallow failures and return null, 0 or an empty string. getDeviceUuid and the hash getters
 * derive their values from getDeviceId, getAndroidId and getSerialNo through Md5Util.
 */
package com.ak.base.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;

import com.ak.base.context.AppContext;
import com.ak.base.crypto.Md5Util;
import com.ak.base.log.AkLogUtils;
import com.ak.base.storage.IoUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * @description 设备基础信息
 */
public final class DeviceInfo {

    /**
     * An empty value doubles as "not fetched", so after getSubscriberId stores "" it retries the
     * lookup on every call.
     */
    private static String subscriberId = null;

    private static String deviceId;

    private static String deviceIdHash;

    private static String androidId;

    private static String androidIdHash;

    private static String serialHash;

    private static String serialNo;

    private static String model;

    private static String osVersion;

    private static String brand;

    private static String manufacturer;

    private static String userAgent;

    private static String deviceUuid;

    /**
     * 获取存储空间大小(单位:M)
     *
     * @return 存储空间大小, 单位M
     */
    public static long getTotalStorage() {
        // Measures the partition that holds the data directory, not external storage.
        StatFs statfs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize;
        long blockCount;
        // The long-returning StatFs getters exist only from API 18, so older releases use the int
        // versions.
        if (AppContext.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR2)) {
            blockSize = statfs.getBlockSizeLong();
            blockCount = statfs.getBlockCountLong();
        } else {
            blockSize = statfs.getBlockSize();
            blockCount = statfs.getBlockCount();
        }
        // Example: 4096-byte blocks × 2,621,440 blocks = 10,737,418,240 bytes, and dividing by
        // 1024 twice gives 10240.
        return blockSize * blockCount / 1024L / 1024L;
    }

    /**
     * 获取总内存(单位:M)
     *
     * @return 内存大小, 单位M
     */
    public static long getTotalMemory() {
        long totalKb = 0L;
        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader reader = new BufferedReader(fileReader,
                    8192);
            // Reads only the first line of /proc/meminfo and takes its second whitespace-separated
            // token, which is in kB. Example: "MemTotal:  3809876 kB" gives 3809876, and 3809876 /
            // 1024 = 3720. An IOException leaves 0.
            totalKb = Long.valueOf(reader.readLine().split("\\s+")[1]);
            reader.close();
        } catch (IOException e) {
        }

        return totalKb / 1024L;
    }

    // 隐藏软键盘
    public static void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) AppContext.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // A null view, or a view with no window token because it is not attached, is ignored.
        if (v != null) {
            IBinder binder = v.getWindowToken();
            if (binder != null) {
                imm.hideSoftInputFromWindow(binder, 0);
            }
        }
    }

    /**
     * 获取基站位置信息
     */
    public static CellLocation getCellLocation() {
        CellLocation cellLocation = null;
        TelephonyManager tm = AppContext.getTelephonyManager();
        try {
            // The telephony call runs only when checkPermissions passes for these location
            // permissions. Otherwise, or if the call throws, null is returned.
            if (AppContext.checkPermissions("getCellLocation", new String[]{
                    ("android.permission.ACCESS_FINE_LOCATION"),
                    ("android.permission.ACCESS_COARSE_LOCATION")
            })) {
                cellLocation = tm.getCellLocation();
            }
        } catch (Exception ex) {
            AkLogUtils.logDevThrowable(ex);
        }
        return cellLocation;
    }

    /**
     * 获取所有信号覆盖范围内的基站信息
     */
    public static List<CellInfo> getAllCellInfo() {
        List<CellInfo> cellinfo = null;
        TelephonyManager telephonyManager = AppContext.getTelephonyManager();
        try {
            // getAllCellInfo needs API 17, so older releases return null without asking.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && AppContext.checkPermissions("getAllCellInfo", new String[]{
                    ("android.permission.ACCESS_COARSE_LOCATION")
            })) {
                cellinfo = telephonyManager.getAllCellInfo();
            }
        } catch (Exception ex) {
            AkLogUtils.logDevThrowable(ex);
        }
        return cellinfo;
    }

    /**
     * 获取相邻基站信息
     */
    public static List<NeighboringCellInfo> getNeighboringCellInfo() {
        List<NeighboringCellInfo> neighboringCellInfo = null;
        TelephonyManager telephonyManager = AppContext.getTelephonyManager();
        try {
            if (AppContext.checkPermissions("getNeighboringCellInfo",
                    "android.permission.ACCESS_COARSE_LOCATION")) {
                neighboringCellInfo = telephonyManager.getNeighboringCellInfo();
            }
        } catch (Exception ex) {
            AkLogUtils.logDevThrowable(ex);
        }
        return neighboringCellInfo;
    }

    /**
     * 获取sim卡的运营商
     */
    public static String getOperator() {
        String tmpOperator = "";
        try {
            TelephonyManager telephonyManager = AppContext
                    .getTelephonyManager();
            // CDMA phones report the network operator and other phones report the SIM operator.
            // Both need a ready SIM, and otherwise the result is "". The value is the numeric
            // MCC+MNC string.
            if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA
                    && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                tmpOperator = telephonyManager.getNetworkOperator();
            } else if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                tmpOperator = telephonyManager.getSimOperator();
            }
        } catch (Throwable e) {
            AkLogUtils.logDevThrowable(e);
        }
        // Turns a null from TelephonyManager into "".
        if (TextUtils.isEmpty(tmpOperator)) {
            return "";
        }
        return tmpOperator;
    }

    /**
     * 获取SubId 获取失败的话,会返回空字符串
     */

    public static String getSubscriberId() {
        if (TextUtils.isEmpty(subscriberId)) {
            if (AppContext.checkPermissions("getSubscriberId",
                    "android.permission.READ_PHONE_STATE")) {
                try {
                    subscriberId = AppContext.getTelephonyManager().getSubscriberId();
                } catch (Throwable throwable) {
                }
            }
        }
        if (subscriberId == null) {
            subscriberId = "";
        }
        return subscriberId;
    }

    /**
     * 获取基站Id
     */
    public static int getCellId() {
        int cellId = 0;
        TelephonyManager telephonyManager = AppContext.getTelephonyManager();
        CellLocation cellLocation = null;
        // Unlike getCellLocation, this method has no try block, so an exception from
        // checkPermissions or the telephony call reaches the caller.
        if (AppContext.checkPermissions("getCellId",
                "android.permission.ACCESS_COARSE_LOCATION")) {
            cellLocation = telephonyManager.getCellLocation();
        }
        if (cellLocation != null) {
            // GSM locations give the cell id and CDMA locations give the base station id. Any
            // other type, or a failed permission check, yields 0.
            if (cellLocation instanceof GsmCellLocation) {
                cellId = ((GsmCellLocation) cellLocation).getCid();
            } else if (cellLocation instanceof CdmaCellLocation) {
                cellId = ((CdmaCellLocation) cellLocation).getBaseStationId();
            }
        }
        return cellId;
    }

    /**
     * 获取CPU内核数
     */
    public static int getCpuCoreCount() {
        int cores = 1;
        try {
            File dir = new File("/sys/devices/system/cpu/");
            // Counts the entries accepted by CpuFileFilter. The default of 1 stays if the
            // directory cannot be listed.
            File[] files = dir.listFiles(new CpuFileFilter());
            if (files != null) {
                cores = files.length;
            }
        } catch (Exception e) {
            AkLogUtils.logThrowable(e);
        }
        return cores;
    }

    /**
     * 获取CPU型号
     */
    public static String getCpuModel() {
        BufferedReader reader = null;
        FileReader fileReader = null;
        String cpuModel = "";
        try {
            fileReader = new FileReader("/proc/cpuinfo");
            reader = new BufferedReader(fileReader);
            String line = reader.readLine();
            // Takes the text after the first colon and its following whitespace, on the first line
            // only. Example: "Processor\t: AArch64 Processor rev 4" gives "AArch64 Processor rev
            // 4".
            cpuModel = line.split(":\\s+", 2)[1];
        } catch (IOException e) {
            AkLogUtils.logThrowable(e);
        } finally {
            // Both readers are closed quietly, on success and on failure alike.
            IoUtils.closeQuietly(fileReader);
            IoUtils.closeQuietly(reader);
        }
        return cpuModel;
    }

    /**
     * 获取CPU最大频率，失败时返回N/A
     */
    public static String getCpuMaxFreq() {
        String results = "";
        InputStream input = null;
        Process process = null;
        try {
            // Reads cpu0's maximum frequency, in kHz as sysfs reports it, by running cat as a
            // child process.
            String[] command = {
                    "/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"
            };
            ProcessBuilder cmd = new ProcessBuilder(command);

            process = cmd.start();
            input = process.getInputStream();
            byte[] re = new byte[24];
            // Each 24-byte read is appended to the result, and the trim at the end removes the
            // newline and any trailing control characters.
            while (input.read(re) != -1) {
                results = results + new String(re);
            }
        } catch (IOException ex) {
            AkLogUtils.logThrowable(ex);
            // Only an IOException gives "N/A". It is set after logging, so the trimmed result is
            // "N/A".
            results = "N/A";
        } finally {
            // The child process is destroyed once reading ends or fails.
            if (process != null) {
                process.destroy();
            }
            IoUtils.closeQuietly(input);
        }
        return results.trim();
    }

    /**
     * 获取eMMC card id
     */
    public static String getEmmcCid() {
        // When no SD-type block device was found the path is "", so "cid" is opened relative to
        // the working directory.
        String devicePath = getBlockDevicePath();
        BufferedReader reader;
        String line = "";
        try {
            reader = new BufferedReader(new FileReader(devicePath
                    + "cid"));
            // Returns the first line only. An empty file gives null.
            line = reader.readLine();
            reader.close();
            return line;
        } catch (FileNotFoundException e) {
            AkLogUtils.logThrowable(e);
        } catch (IOException e) {
            AkLogUtils.logThrowable(e);
        }
        return "";
    }

    /**
     * 获取eMMC card name
     */
    public static String getEmmcName() {
        String devicePath = getBlockDevicePath();
        BufferedReader reader;
        String line = "";
        try {
            reader = new BufferedReader(new FileReader(devicePath
                    + "name"));
            line = reader.readLine();
            reader.close();
            return line;
        } catch (FileNotFoundException e) {
            AkLogUtils.logThrowable(e);
        } catch (IOException e) {
            AkLogUtils.logThrowable(e);
        }
        return "";
    }

    private static String getBlockDevicePath() {
        // The result is cached, but an empty one is recomputed on each call.
        if (TextUtils.isEmpty(blockDevicePath)) {
            String path = "";
            try {
                FileReader reader = new FileReader(
                        "/sys/block/mmcblk0/device/type");
                // Slots mmcblk0 to mmcblk2 are checked in order, and a later slot whose type is
                // "sd" (any case) overrides an earlier match, so mmcblk2 wins over mmcblk1 and
                // mmcblk0. A slot that fails to read keeps the previous path.
                path = new BufferedReader(reader).readLine().toLowerCase()
                        .contentEquals("sd") ? "/sys/block/mmcblk0/device/"
                        : "";
            } catch (Exception e) {
            }
            try {
                FileReader reader1 = new FileReader(
                        "/sys/block/mmcblk1/device/type");
                path = new BufferedReader(reader1).readLine().toLowerCase()
                        .contentEquals("sd") ? "/sys/block/mmcblk1/device/"
                        : path;
            } catch (Exception e) {
            }
            try {
                FileReader reader2 = new FileReader(
                        "/sys/block/mmcblk2/device/type");
                path = new BufferedReader(reader2).readLine().toLowerCase()
                        .contentEquals("sd") ? "/sys/block/mmcblk2/device/"
                        : path;
            } catch (Exception e) {
            }

            blockDevicePath = path;
        }
        return blockDevicePath;
    }

    /**
     * Starts as "" at class load, so the first call to getBlockDevicePath scans the slots.
     */
    private static String blockDevicePath = "";

    /**
     * 获取设备ID 获取失败的话,会返回空字符串
     *
     * @return 设备ID
     */
    public static String getDeviceId() {
        try {
            // Queried only while no non-empty id is cached. A null from the telephony call becomes
            // "" below, so the next call tries again.
            if (TextUtils.isEmpty(deviceId)) {
                // 先尝试获取
                if (AppContext.checkPermissions("getDeviceId",
                        new String[]{"android.permission.READ_PHONE_STATE"})) {
                    deviceId = AppContext.getTelephonyManager().getDeviceId();
                }
            }
        } catch (Throwable ex) {
            AkLogUtils.logDevThrowable(ex);
        }
        if (deviceId == null) {
            deviceId = "";
        }

        return deviceId;
    }

    /**
     * 获取设备ID(Hash)
     *
     * @return 设备ID(md5)
     */
    public static String getDeviceIdHash() {
        if (TextUtils.isEmpty(deviceIdHash)) {
            // Hashes whatever getDeviceId returns, including "" when no id was obtained.
            deviceIdHash = Md5Util.md5(getDeviceId());
        }
        if (deviceIdHash == null) {
            deviceIdHash = "";
        }
        return deviceIdHash;
    }

    /**
     * 获取Android ID, 获取失败的话,会返回空字符串
     *
     * @return Android ID
     */
    public static String getAndroidId() {
        try {
            if (TextUtils.isEmpty(androidId)) {
                // Reads Settings.Secure.ANDROID_ID through the application's ContentResolver.
                androidId = Settings.Secure.getString(AppContext.getContext().getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }
        } catch (Throwable e) {
            AkLogUtils.logThrowable(e);
        }
        if (androidId == null) {
            androidId = "";
        }
        return androidId;
    }

    /**
     * 获取Android ID(Hash)
     *
     * @return Android ID(md5)
     */
    public static String getAndroidIdHash() {
        try {
            if (TextUtils.isEmpty(androidIdHash)) {
                androidIdHash = Md5Util.md5(getAndroidId());
            }
        } catch (Throwable e) {
            AkLogUtils.logThrowable(e);
        }
        if (androidIdHash == null) {
            androidIdHash = "";
        }
        return androidIdHash;
    }

    /**
     * 获取设备Serial No(Hash)
     *
     * @return 设备Serial No(md5)
     */
    public static String getSerialHash() {
        if (TextUtils.isEmpty(serialHash)) {
            serialHash = Md5Util.md5(getSerialNo());
        }
        if (serialHash == null) {
            serialHash = "";
        }
        return serialHash;
    }

    /**
     * 获取设备Serial No
     *
     * @return 设备Serial No
     */
    public static String getSerialNo() {
        if (TextUtils.isEmpty(serialNo)) {
            try {
                // android.os.SystemProperties is not in the public SDK, so it is reached by
                // reflection. The receiver passed to invoke is ignored because get(String) is
                // static.
                Class sp = Class.forName("android.os.SystemProperties");
                serialNo = (String) sp.getMethod("get", new Class[]{
                        java.lang.String.class
                }).invoke(sp, new Object[]{
                        "ro.serialno"
                });
            } catch (Exception e) {
                AkLogUtils.logThrowable(e);
            }
        }
        if (serialNo == null) {
            serialNo = "";
        }
        return serialNo;
    }

    /**
     * 获取设备唯一标识
     *
     * @return 设备唯一标识
     */
    public static String getDeviceUuid() {
        if (TextUtils.isEmpty(deviceUuid)) {
            // The three raw ids are joined with no separator before hashing; for example "",
            // "a1b2" and "XYZ" become "a1b2XYZ".
            deviceUuid = Md5Util.md5(getDeviceId() + getAndroidId()
                    + getSerialNo());
        }
        return deviceUuid;
    }

    /**
     * 获取设备型号
     *
     * @return 设备型号
     */
    public static String getModel() {
        if (TextUtils.isEmpty(model)) {
            model = Build.MODEL;
        }
        return model;
    }

    /**
     * 获取系统版号
     *
     * @return 系统版号
     */
    public static String getOsVersion() {
        if (TextUtils.isEmpty(osVersion)) {
            osVersion = Build.VERSION.RELEASE;
        }
        // Returns "" instead of null when Build.VERSION.RELEASE is empty or null.
        return TextUtils.isEmpty(osVersion) ? "" : osVersion;
    }

    /**
     * 获取Android SDK版本
     *
     * @return Android SDK版本
     */
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 获取设备品牌
     *
     * @return 设备品牌
     */
    public static String getBrand() {
        if (TextUtils.isEmpty(brand)) {
            brand = Build.BRAND;
        }
        return TextUtils.isEmpty(brand) ? "" : brand;
    }

    /**
     * 获取设备制造商
     *
     * @return 设备制造商
     */
    public static String getManufacturer() {
        if (TextUtils.isEmpty(manufacturer)) {
            manufacturer = Build.MANUFACTURER;
        }
        return TextUtils.isEmpty(manufacturer) ? "" : manufacturer;
    }

    /**
     * 获取语言
     *
     * @return 语言
     */
    public static String getLocale() {
        return Locale.getDefault().toString();
    }

    /**
     * 获取UserAgent
     *
     * @return UserAgent
     */
    public static String getUserAgent() {
        if (TextUtils.isEmpty(userAgent)) {
            String ua;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                ua = System.getProperty("http.agent");
            } else {
                try {
                    ua = WebSettings.getDefaultUserAgent(AppContext
                            .getContext());
                } catch (Exception ex) {
                    ua = System.getProperty("http.agent");
                }
            }
            StringBuffer sb = new StringBuffer();
            for (int i = 0, length = ua.length(); i < length; i++) {
                char c = ua.charAt(i);
                if (c > '\u001f' && c < '\177') {
                    sb.append(c);
                } else {
                    sb.append(String.format("\\u%04x", (int) c));
                }
            }
            userAgent = sb.toString();
        }
        return TextUtils.isEmpty(userAgent) ? "" : userAgent;
    }

    /**
     * 判断设备是否是平板
     *
     * @return boolean 平板是true，手机是false
     */
    public static boolean isTablet(Context context) {
        // True for the large and xlarge size classes: the mask isolates the size bits, and LARGE
        // is numerically below XLARGE.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 生成uuid
     *
     * @return uuid
     */
    public static String generateUuid() {
        String uuid;
        try {
            uuid = UUID.randomUUID().toString();
        } catch (Throwable ex) {
            // The fallback joins the exception's hash code with the current time from TimeUtil.
            uuid = String.valueOf(ex.hashCode())
                    + String.valueOf(TimeUtil.currentTimeMillis());
        }
        return uuid;
    }
}
