/*
 * Starts file downloads at once or queues them, depending on the network type. With type 1, which
 * the inline comment treats as Wi‑Fi, the download starts immediately. Otherwise the parameters
 * are serialized to JSON and stored in a persisted "wifidown" preferences store. The singleton
 * listens for connectivity-change broadcasts, and at construction and on each such event it
 * schedules a WaitingDownloadTask that drains that store. Finished downloads pass through
 * DownloadCallback, which deletes the file and reports failure when a non-empty expected MD5 does
 * not match, before it forwards to the caller's listener.
 */
package com.ak.torch.core.loader.splash;

import android.text.TextUtils;

import com.ak.base.observer.IntentEvent;
import com.ak.base.observer.Observer;
import com.ak.base.observer.ObserverRegistry;
import com.ak.base.receiver.ConnectionMonitor;
import com.ak.base.task.TaskScheduler;
import com.ak.base.log.AkLogUtils;
import com.ak.base.storage.FileUtils;
import com.ak.base.storage.JsonPreferences;
import com.ak.base.utils.JsonUtil;
import com.ak.base.utils.NetworkUtils;
import com.ak.torch.base.config.SdkPaths;
import com.ak.torch.base.download.Downloader;
import com.ak.torch.base.download.DownloadListener;

import java.io.File;

import org.json.JSONObject;

public class SplashDownloadManager implements Observer {

    /**
     * Holder for one download's settings. The JSON constructor reads the same field names that
     * addDownloadTask writes, so queued entries round-trip through the cache. Missing JSON fields
     * become empty strings through optString, and a null or empty fileMD5 skips the checksum
     * check.
     */
    public static final class DownloadParams {
        public String key;
        public String url;
        public String fileDir;
        public String fileName;
        public String fileMD5;

        public DownloadParams(String url, String fileDir, String fileName, String key) {
            this.url = url;
            this.key = key;
            this.fileDir = fileDir;
            this.fileName = fileName;
        }

        public DownloadParams(String url, String fileDir, String fileName, String key, String fileMD5) {
            this(url, fileDir, fileName, key);
            this.fileMD5 = fileMD5;
        }

        public DownloadParams(JSONObject json) {
            this.url = json.optString("url");
            this.key = json.optString("key");
            this.fileDir = json.optString("fileDir");
            this.fileName = json.optString("fileName");
            this.fileMD5 = json.optString("fileMD5");
        }
    }

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile SplashDownloadManager instance;

    public static SplashDownloadManager getInstance() {
        if (instance == null) {
            synchronized (SplashDownloadManager.class) {
                if (instance == null) {
                    instance = new SplashDownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Field initializers, including wifiDownCache, run before this body, so the store exists when
     * the first drain is scheduled here. That first drain picks up entries already stored without
     * waiting for a network change.
     */
    private SplashDownloadManager() {
        ConnectionMonitor.getInstance().registerTags(SplashDownloadManager.this, "android.net.conn.CONNECTIVITY_CHANGE");
        scheduleWaitingTask();
    }

    /**
     * Synchronized so that concurrent calls do not interleave their writes to the shared store. On
     * the queue path the caller's listener is not stored, so a download started later from the
     * queue reports to no listener and only gets the MD5 check.
     */
    public final synchronized void addDownloadTask(DownloadParams params, DownloadListener callback) {
        // 当前存在网络且是wifi
        if (NetworkUtils.getNetworkType() == 1) {
            Downloader.getInstance().download(params.url, params.fileDir, params.fileName, params.key,
                    new DownloadCallback(params.fileMD5, callback));
            AkLogUtils.logDebug("addTask download now");
        } else {
            JsonPreferences cache = wifiDownCache;
            JSONObject json = new JSONObject();
            JsonUtil.put(json, "url", params.url);
            JsonUtil.put(json, "key", params.key);
            JsonUtil.put(json, "fileDir", params.fileDir);
            JsonUtil.put(json, "fileName", params.fileName);
            JsonUtil.put(json, "fileMD5", params.fileMD5);
            // The serialized parameters are the preference key and the value is unused, so
            // identical JSON strings collapse into one entry.
            cache.putString(json.toString(), "");
            wifiDownCache.save();
            AkLogUtils.logDebug("addTask waiting for wifi");
        }
    }

    /**
     * Persisted queue of waiting downloads, one JSON-serialized DownloadParams per key. It is
     * package-visible so that WaitingDownloadTask can read and clear it.
     */
    JsonPreferences wifiDownCache = new JsonPreferences(SdkPaths.getSharedDir(), "wifidown");

    /**
     * Each call creates and schedules a fresh task under the name "waitingDown".
     */
    private synchronized void scheduleWaitingTask() {
        WaitingDownloadTask task = new WaitingDownloadTask(this, "waitingDown");
        TaskScheduler.getInstance().schedule(task);
    }

    @Override
    public final boolean isSynchronized() {
        return false;
    }

    @Override
    public final void onEvent(ObserverRegistry registry, IntentEvent event) {
        // Only connectivity changes trigger a drain. The task rechecks the network type, so a
        // change to a network of another type schedules a run that does nothing.
        if (event.action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            scheduleWaitingTask();
        }
    }

    /**
     * Wraps a caller's listener with an optional MD5 check. The one-argument constructor leaves
     * nextCallback null, so results are checked but not forwarded.
     */
    static final class DownloadCallback implements DownloadListener {

        private String expectedMd5;
        private DownloadListener nextCallback;

        public DownloadCallback(String expectedMd5) {
            this.expectedMd5 = expectedMd5;
        }

        public DownloadCallback(String expectedMd5, DownloadListener callback) {
            this.expectedMd5 = expectedMd5;
            this.nextCallback = callback;
        }

        @Override
        public final void onSuccess(String key, File file) {
            // A null or empty expected MD5 skips verification. An exception from checkMd5 leaves
            // isValid false, and the file is then treated as a mismatch.
            if (!TextUtils.isEmpty(expectedMd5)) {
                boolean isValid = false;
                try {
                    isValid = FileUtils.checkMd5(file, expectedMd5);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!isValid) {
                    // The file is deleted before the failure is reported, so the listener never
                    // receives a file that failed the check.
                    file.delete();
                    if (nextCallback != null) {
                        nextCallback.onFailure(key, "md5 check failed");
                    }
                    return;
                }
            }
            if (nextCallback != null) {
                nextCallback.onSuccess(key, file);
            }
        }

        @Override
        public final void onFailure(String key, String error) {
            if (nextCallback != null) {
                nextCallback.onFailure(key, error);
            }
        }
    }
}
