/*
 * Computes and caches, per instance, the paths and stores used for pending log uploads. The log
 * dir is root + "logcache", the date folder is the current date as yyyyMMdd, and dirPath joins
 * them. The store is a JsonPreferences file in dirPath named after the current process id. Each
 * value is fixed on first access, so picking up a new date needs a new instance, which
 * LogReuploadTask supplies through setConfig.
 */
package com.ak.torch.core.logupload;

import android.text.TextUtils;

import com.ak.base.storage.JsonPreferences;
import com.ak.base.utils.TimeUtil;
import com.ak.torch.base.config.SdkPaths;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class LogCacheConfig {
    /**
     * 当前进程的存储文件名
     */
    private String storeName;

    /**
     * 日志路径
     */
    private String logDir;
    /**
     * 日期文件夹
     */
    private String dateFolder;

    /**
     * 日志路径加日期文件夹路径
     */
    private String dirPath;

    /**
     * 存放上报日志的文件，每个进程一个
     */
    private JsonPreferences store;

    /**
     * 文件：（进程）：存放对应文件的key
     */
    private Map<String, JsonPreferences> storeMap;

    protected final String getLogDir() {
        if (TextUtils.isEmpty(this.logDir)) {
            this.logDir = SdkPaths.getRootDir() + "logcache";
        }
        return this.logDir;
    }

    protected final String getDateFolder() {
        if (TextUtils.isEmpty(this.dateFolder)) {
            // Computed once per instance; an instance that lives past midnight keeps the earlier
            // date.
            this.dateFolder = TimeUtil.formatDate("yyyyMMdd", 0);
        }
        return this.dateFolder;
    }

    protected final String getDirPath() {
        if (TextUtils.isEmpty(this.dirPath)) {
            // The result looks like "<root>logcache/<yyyyMMdd>", which LogCacheManager lists as
            // the folder of store files.
            this.dirPath = getLogDir() + File.separator + getDateFolder();
        }
        return this.dirPath;
    }

    protected final JsonPreferences getStore() {
        if (this.store == null) {
            String path = getDirPath();
            if (TextUtils.isEmpty(this.storeName)) {
                // Naming the file by pid gives each process its own store file within the same
                // date folder.
                this.storeName = ("process_" + android.os.Process.myPid());
            }
            this.store = new JsonPreferences(path, this.storeName);
        }
        return this.store;
    }

    protected final Map<String, JsonPreferences> getStoreMap() {
        if (this.storeMap == null) {
            // Created lazily and kept for the instance's life; LogCacheManager clears it before
            // each scan.
            this.storeMap = new ConcurrentHashMap<String, JsonPreferences>();
        }
        return this.storeMap;
    }
}
