/*
 * Builds the SDK's directory paths as strings, each ending with a file separator. They come from
 * three bases: getRootDir (the external app dir, else the cache dir), the app files dir, and
 * public external storage. Most paths add the "torch_game" folder; getBasePrecacheDir does not. No
 * method here creates a directory, so callers must create them.
 */
package com.ak.torch.base.config;

import android.os.Environment;
import android.text.TextUtils;

import com.ak.base.utils.PathUtils;

import java.io.File;

public final class SdkPaths {

    /**
     * Ends with a separator, so callers append child names directly.
     */
    private static String rootDirName = "torch_game" + File.separator;

    /**
     * 获取总根目录
     */
    public static String getRootDir() {
        // Paths from PathUtils are concatenated without adding a separator, so they are expected
        // to end with one.
        String dir = PathUtils.getExternalDirPath();
        if (TextUtils.isEmpty(dir)) {
            dir = PathUtils.getCacheDirPath();
        }
        return dir + rootDirName;
    }

    /**
     * 获取打赏目录
     */
    public static String getRewardDir() {
        return getRootDir() + "reward" + File.separator;
    }

    /**
     * 下载文件目录
     */
    public static String getApkDir() {
        return getRootDir() + "apk" + File.separator;
    }

    public static String getPrecacheDir() {
        return getRootDir() + "precache" + File.separator;
    }

    public static String getBasePrecacheDir() {
        // Unlike getPrecacheDir, this sits directly under the files dir with no "torch_game"
        // folder.
        return PathUtils.getFilesDirPath() + "precache" + File.separator;
    }

    /**
     * 下载文件目录
     */
    public static String getExternalApkDir() {
        // Bypasses getRootDir, builds on Environment.getExternalStorageDirectory and adds the
        // separator explicitly.
        return Environment.getExternalStorageDirectory() + File.separator + rootDirName + "apk" + File.separator;
    }

    public static String getAdResDir() {
        return getRootDir() + "adres" + File.separator + "pic" + File.separator;
    }

    public static String getSharedDir() {
        return PathUtils.getFilesDirPath() + rootDirName + "shared" + File.separator;
    }

    public static String getOnlineDir(String type) {
        String path = PathUtils.getFilesDirPath() + rootDirName + "ol" + File.separator;
        // type is appended as given; for example "img" yields <files>/torch_game/ol/img/.
        return path + type + File.separator;
    }

    /**
     * 获取sdk内核存放路径
     */
    public static String getCoreDir() {
        String version = VersionCompare.compareVersion("0", SdkConfig.getSdkVersion());
        // The unversioned core dir is used only when compareVersion returns "0", which needs a
        // version ranking below "0". For "1.4" the call returns "1.4", giving
        // <files>/torch_game/core/1.4/. Equal or non-numeric results ("-1", "-2") also take the
        // versioned branch.
        return version.equals("0") ? (PathUtils.getFilesDirPath() + rootDirName + "core" + File.separator) : (PathUtils.getFilesDirPath() + rootDirName + "core" + File.separator + SdkConfig.getSdkVersion() + File.separator);
    }

    public static String getSingleDir() {
        return PathUtils.getFilesDirPath() + rootDirName + "single" + File.separator;
    }

    public static String getLogCacheDir() {
        return PathUtils.getFilesDirPath() + rootDirName + "logcache" + File.separator;
    }

    /**
     * 获取adbean存放路径
     */
    public static String getAdBeanDir() {
        return PathUtils.getFilesDirPath() + rootDirName + "adbean" + File.separator;
    }

    /**
     * 客户推广地址存放路径
     */
    public static String getUnactiveTkDir() {
        return PathUtils.getFilesDirPath() + rootDirName + "unactivetk" + File.separator;
    }

}
