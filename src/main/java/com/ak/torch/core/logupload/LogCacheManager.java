/*
 * Saves failed log upload requests as keys in per-process JsonPreferences files and lists them
 * back for retry. saveRequest encodes a request and stores it with an empty value. listPendingKeys
 * reads every store file in the current date folder, keeps the first file seen for each key, and
 * records that file in storeMap. removeKey removes a key from that file and from the map, while
 * removeRequest clears only the map. All paths and stores come from the current LogCacheConfig,
 * which setConfig can replace.
 */
package com.ak.torch.core.logupload;

import com.ak.base.log.AkLogUtils;
import com.ak.base.net.HttpTask;
import com.ak.base.storage.FileUtils;
import com.ak.base.storage.JsonPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LogCacheManager {
    private static LogCacheManager instance;
    /**
     * Created on first getConfig call and replaceable through setConfig; LogReuploadTask swaps in
     * a new one before each run.
     */
    private LogCacheConfig config;

    /**
     * 上报日志 存储文件夹 检查
     */
    public final boolean isStoreValid() {
        // Hands the log dir and the current date folder to FileUtils.deleteAllExcept and returns
        // its result; LogReuploadTask ignores that result.
        return FileUtils.deleteAllExcept(getConfig().getLogDir(), getConfig().getDateFolder());
    }

    /**
     * 查询上次未上报的日志信息
     */
    public final List<String> listPendingKeys() {
        ArrayList keys = new ArrayList();
        // Clearing the map first makes it reflect only this scan.
        getConfig().getStoreMap().clear();
        collectKeys(keys);
        return keys;
    }

    private void collectKeys(List<String> keys) {
        try {
            File file = new File(getConfig().getDirPath());
            if (file.exists()) {
                // Every file in the date folder is read as a store, including files written by
                // other processes.
                String[] storeFiles = file.list();
                for (String store : storeFiles) {
                    JsonPreferences prefs = new JsonPreferences(getConfig().getDirPath(), store);
                    Iterator iterator = prefs.loadAll().keys();
                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        // When a key appears in several files, only the first file listed is
                        // mapped; later duplicates are skipped.
                        if (!getConfig().getStoreMap().containsKey(key)) {
                            getConfig().getStoreMap().put(key, prefs);
                            keys.add(key);
                        }
                    }
                }
            }
        } catch (Throwable th) {
            //ignore
        }
    }

    /**
     * Only keys mapped by the last listPendingKeys reach a file; for any other key this only
     * removes it from the map.
     */
    protected final void removeKey(String key) {
        JsonPreferences jsonPreferences = getConfig().getStoreMap().get(key);
        if (jsonPreferences != null) {
            jsonPreferences.loadAll().remove(key);
            // save writes the removal back to that store's file.
            jsonPreferences.save();
        }
        getConfig().getStoreMap().remove(key);
    }

    /**
     * 清除上报日志缓存
     */
    public final void removeRequest(HttpTask httpTask) {
        // Shares the class lock with saveRequest and getInstance.
        synchronized (LogCacheManager.class) {
            try {
                String encodeRequest = LogRequestEncoder.encodeRequest(httpTask);
                // Only the in-memory map entry is removed; no store file is changed here.
                getConfig().getStoreMap().remove(encodeRequest);
            } catch (Throwable throwable) {
                AkLogUtils.logThrowable(throwable);
            }
        }
    }

    /**
     * 保存需要重新上报日志信息
     */
    public final void saveRequest(HttpTask httpTask) {
        synchronized (LogCacheManager.class) {
            try {
                // encodeRequest throws for an invalid URL, and the catch below logs it, so nothing
                // is saved.
                String encodeRequest = LogRequestEncoder.encodeRequest(httpTask);
                // The value is empty because everything needed for the retry is carried in the key
                // itself.
                getConfig().getStore().putString(encodeRequest, "");
                getConfig().getStore().save();
            } catch (Throwable throwable) {
                AkLogUtils.logThrowable(throwable);
            }
        }
    }

    private LogCacheManager() {
    }

    public static LogCacheManager getInstance() {
        if (instance == null) {
            synchronized (LogCacheManager.class) {
                if (instance == null) {
                    instance = new LogCacheManager();
                }
            }
        }
        return instance;
    }

    private LogCacheConfig getConfig() {
        if (config == null) {
            config = new LogCacheConfig();
        }
        return this.config;
    }

    protected final void setConfig(LogCacheConfig config) {
        this.config = config;
    }
}
