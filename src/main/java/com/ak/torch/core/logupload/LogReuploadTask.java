/*
 * Periodic task that retries log uploads saved by LogCacheManager. Each doWork registers it with
 * ConnectionMonitor before delegating to SingleRunTask. onSingleRun resets the manager's config,
 * trims the log folder and lists pending keys. It then decodes each key, skips it if malformed, if
 * its URL is invalid or if it is younger than 30 minutes, and otherwise removes the key and
 * resends the request through HttpTracker. onEvent also calls onSingleRun directly on a
 * connectivity change when NetworkUtils reports type 1.
 */
package com.ak.torch.core.logupload;

import android.content.Intent;
import android.util.Base64;

import com.ak.base.observer.Observer;
import com.ak.base.observer.IntentEvent;
import com.ak.base.observer.ObserverRegistry;
import com.ak.base.receiver.ConnectionMonitor;
import com.ak.base.log.AkLogUtils;
import com.ak.base.storage.StringCodec;
import com.ak.base.task.SingleRunTask;
import com.ak.base.task.TaskScheduler;
import com.ak.base.utils.NetworkUtils;
import com.ak.base.utils.TimeUtil;
import com.ak.torch.base.config.SdkPaths;
import com.ak.torch.core.track.HttpTracker;
import com.lucan.ajtools.annotations.AJDebug;

import java.util.List;

public final class LogReuploadTask extends SingleRunTask implements Observer {
    @AJDebug
    private LogReuploadTask() {
        super("log_reupload_task", 14400000L);

        // 120s后才开始调度任务
        this.setPeriod(120*1000);
        AkLogUtils.logDebug("日志重新上传任务，启动");

        // 第一次延迟是30s
        this.setDelay(30 * 1000);

        // Makes the scheduler keep re-running the task instead of stopping after one run.
        this.repeatForever();
    }

    public static void schedule() {
        // Each call schedules a new instance.
        TaskScheduler.getInstance().schedule(new LogReuploadTask());
    }

    @Override
    protected final void doWork() {
        AkLogUtils.logDebug("日志重新上传任务，轮询");

        // Registering here lets a later connectivity change call onEvent and start an extra run.
        ConnectionMonitor.getInstance().register(this);
        super.doWork();
    }

    @Override
    protected final void onSingleRun() {
        AkLogUtils.logDebug("日志重新上传任务，开始执行");

        LogCacheManager manager = LogCacheManager.getInstance();
        // 重置缓存配置
        manager.setConfig(new LogCacheConfig());
        // 清理日志存储文件夹
        manager.isStoreValid();
        List<String> keys = manager.listPendingKeys();
        try {
            for (String key : keys) {
                // Reverses LogRequestEncoder: Base64 decode, then StringCodec decode, then split
                // on the same separator.
                byte[] decodedBytes = Base64.decode(key, Base64.URL_SAFE | Base64.NO_WRAP);
                String result = new String(StringCodec.decode(decodedBytes));
                String[] arrayOfString = result.split("@@@@params@@@@");
                // Keys need at least a URL and params; a key with only those two fields skips the
                // age check and is sent as POST.
                if ((arrayOfString == null) || (arrayOfString.length < 2)) {
                    continue;
                }
                String url = arrayOfString[0];
                if (LogRequestEncoder.isValidUrl(url)) {
                    String params = arrayOfString[1];
                    boolean isPostMethod = true;
                    if (arrayOfString.length >= 3) {
                        //比较date,超过30min后再重新上传
                        long firstMillis = Long.valueOf(arrayOfString[2]);
                        // Field 2 is the save time in ms; a key saved at time T is retried only
                        // once now reaches T + 1,800,000.
                        if (!(TimeUtil.currentTimeMillis() >= firstMillis + 30 * 60 * 1000L)) {
                            continue;
                        }
                        isPostMethod = Boolean.valueOf(arrayOfString[3]);
                    }
                    // The key is removed from its store before sending, so the stored entry is
                    // gone whatever the upload's outcome.
                    LogCacheManager.getInstance().removeKey(key);
                    AkLogUtils.logDebug("日志重新上传任务，开始上传");
                    new ReuploadRequest(url, params).upload(isPostMethod);
                }
            }
        } catch (Throwable th) {
            AkLogUtils.logThrowable(th);
        }
    }

    @Override
    protected final String getBasePath() {
        return SdkPaths.getSingleDir();
    }

    @Override
    public final boolean isOneShot() {
        return false;
    }

    @Override
    public final void onEvent(ObserverRegistry observerRegistry, IntentEvent intentEvent) {
        if (observerRegistry instanceof ConnectionMonitor) {
            if (((Intent) intentEvent.data).getAction()
                    .equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                // Runs the retry synchronously on the thread that delivers the event.
                if (NetworkUtils.getNetworkType() == 1) {
                    onSingleRun();
                }
            }
        }
    }

    final class ReuploadRequest {
        private String url;
        private String params;

        public ReuploadRequest(String url, String params) {
            this.url = url;
            this.params = params;
        }

        public final void upload(boolean isPostMethod) {
            // Only url, params and the method flag vary; LogUploadCallback receives the outcome.
            HttpTracker.send(url, params, isPostMethod, false, false, "",
                    new LogUploadCallback());
        }
    }
}
