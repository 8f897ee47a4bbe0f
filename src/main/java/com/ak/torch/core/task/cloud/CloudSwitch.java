package com.ak.torch.core.task.cloud;

import android.text.TextUtils;

import com.ak.base.log.AkLogUtils;
import com.ak.base.storage.FileUtils;
import com.ak.torch.base.config.SdkPaths;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开关配置信息
 */
public final class CloudSwitch {

    /**
     * 缓存即上一次的云控配置属性
     */
    private static JSONObject cache = null;

    private static File getCacheFile() {
        File file = null;
        try {
            file = new File(CACHE_FILE);
            if (!file.exists() && FileUtils.ensureDirectory(file.getParentFile())
                    && !FileUtils.isExistingFile(file)) {
                file.createNewFile();
            }
        } catch (Throwable ex) {
            AkLogUtils.logThrowable(ex);
            file = null;
        }
        return file;
    }

    public static void save(JSONObject object) {
        try {
            File file = getCacheFile();
            if (null != object) {
                cache = object;
                if (null != file) {
                    FileUtils.writeFile(file, object.toString());
                }
            }
        } catch (Throwable ex) {
            AkLogUtils.logThrowable(ex);
        }
    }

    /**
     * 获取本地对应的int值
     *
     * @param key  以JSONObject形式存放
     * @param defaultVal 默认值
     */
    public static int getInt(String key, int defaultVal) {
        try {
            if (null == cache) {
                File file = getCacheFile();
                if (null != file) {
                    String content = FileUtils.readFile(file);
                    if (!TextUtils.isEmpty(content)) {
                        cache = new JSONObject(content);
                    }
                }
            }
            if (null != cache) {
                defaultVal = cache.optInt(key, defaultVal);
            }
        } catch (Throwable ex) {
            AkLogUtils.logThrowable(ex);
        }
        return defaultVal;
    }

    /**
     * 判断对应的Boolean值是true
     *
     * @param key key
     */
    public static boolean getBoolean(String key) {
        //异常情况默认值true
        boolean isOn = true;
        try {
            if (null == (cache = loadCache())) {
                return true;
            }
            isOn = cache.optBoolean(key, true);
        } catch (Throwable ex) {
            AkLogUtils.logThrowable(ex);
        }
        return isOn;
    }

    public static String getString(String key, String defaultVal) {
        try {
            if (null == (cache = loadCache())) {
                return defaultVal;
            }
            defaultVal = cache.optString(key, defaultVal);
        } catch (Throwable ex) {
            AkLogUtils.logThrowable(ex);
        }
        return defaultVal;
    }

    private static final String CACHE_FILE = SdkPaths.getCoreDir() + "cloud_switch_cache";

    private static JSONObject loadCache() throws IOException, JSONException {
        if (null == cache) {
            File file = getCacheFile();
            if (null != file) {
                String content = FileUtils.readFile(file);
                if (!TextUtils.isEmpty(content)) {
                    cache = new JSONObject(content);
                }
            }
        }
        return cache;
    }

}
