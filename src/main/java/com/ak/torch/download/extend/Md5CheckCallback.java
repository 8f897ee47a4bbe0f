/*
 * Handles the MD5 verdict for a download reported in state 6 on the main thread. A match forwards
 * the event to the listeners and caches the ad; a mismatch deletes the file and re-dispatches the
 * event through the manager as a failure.
 */
package com.ak.torch.download.extend;

import android.text.TextUtils;

import com.ak.base.observer.IntentEvent;
import com.ak.base.observer.ObserverRegistry;
import com.ak.base.log.AkLogUtils;
import com.ak.download.DownloadEvent;
import com.ak.download.bean.DownloadInfo;
import com.ak.threadpool.task.TaskCallback;
import com.ak.threadpool.task.TaskHandle;
import com.ak.torch.base.bean.BaseAd;
import com.ak.torch.core.cache2.BeanCacheManager;

import java.io.File;

final class Md5CheckCallback implements TaskCallback {
    private ApkDownloadManager manager;
    private BaseAd ad;
    private DownloadEvent event;
    private DownloadInfo info;
    private File file;
    private IntentEvent intentEvent;
    private ObserverRegistry registry;

    Md5CheckCallback(ApkDownloadManager manager, BaseAd ad, DownloadEvent event, DownloadInfo info, File file, IntentEvent intentEvent, ObserverRegistry registry) {
        this.manager = manager;
        this.ad = ad;
        this.event = event;
        this.info = info;
        this.file = file;
        this.intentEvent = intentEvent;
        this.registry = registry;
    }

    @Override
    public final Object onFinish(TaskHandle task) {
        if ((boolean) task.getResult()) {
            if (ad != null) {
                manager.notifyTaskUpdate(event, ad);
            }
            String key = info.getKey();
            if (!TextUtils.isEmpty(key)) {
                BaseAd target = ad;
                // Pre-downloads have no ad in taskByKey, so the ad saved by registerDownload is
                // used.
                if (target == null && manager.pendingTasks != null) {
                    target = manager.pendingTasks.get(key);
                }
                BeanCacheManager.getInstance().cache(target);
            }

        } else {
            // The controller sees the original event before it is rewritten.
            if (ad != null && manager.downloadController != null) {
                manager.downloadController.onTaskUpdate(event, ad);
            }
            file.delete();
            AkLogUtils.logDevDebug("下载完成... MD5校验失败!");
            // 改为失败状态后重新分发
            event.state = 7;
            event.errorCode = 13060012;
            event.errorMessage = info.getTitle() + "__MD5校验失败";
            intentEvent.data = event;
            // State 7 takes the default branch of onEvent, so the file is not checked again and no
            // loop arises.
            manager.onEvent(registry, intentEvent);
        }
        return null;
    }
}
