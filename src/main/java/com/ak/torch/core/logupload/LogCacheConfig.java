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
    private String logDir;

    /**
     * 日志路径
     */
    private String dateFolder;
    /**
     * 日期文件夹
     */
    private String dateFolder2;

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
        if (TextUtils.isEmpty(this.dateFolder)) {
            this.dateFolder = SdkPaths.getRootDir() + "logcache";
        }
        return this.dateFolder;
    }

    protected final String getDateFolder() {
        if (TextUtils.isEmpty(this.dateFolder2)) {
            this.dateFolder2 = TimeUtil.formatDate("yyyyMMdd", 0);
        }
        return this.dateFolder2;
    }

    protected final String getDirPath() {
        if (TextUtils.isEmpty(this.dirPath)) {
            this.dirPath = getLogDir() + File.separator + getDateFolder();
        }
        return this.dirPath;
    }

    protected final JsonPreferences getStore() {
        if (this.store == null) {
            String str1 = getDirPath();
            if (TextUtils.isEmpty(this.logDir)) {
                this.logDir = ("process_" + android.os.Process.myPid());
            }
            this.store = new JsonPreferences(str1, this.logDir);
        }
        return this.store;
    }

    protected final Map<String, JsonPreferences> getStoreMap() {
        if (this.storeMap == null) {
            this.storeMap = new ConcurrentHashMap<String, JsonPreferences>();
        }
        return this.storeMap;
    }
}
