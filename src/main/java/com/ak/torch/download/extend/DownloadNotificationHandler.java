/*
 * Mirrors download state in system notifications and lets the user control downloads from them.
 * onTaskUpdate turns each download event into a notification change. onNotification handles taps
 * by pausing, resuming or dismissing. onNetworkChanged pauses running downloads when Wi-Fi is lost
 * and resumes paused ones when it returns. All three paths share pausedIds, keyed by task id: it
 * keeps the Wi-Fi resume away from downloads the user or the engine paused, and its entries are
 * removed when a notification is cleared.
 */
package com.ak.torch.download.extend;

import android.app.NotificationManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ak.base.context.AppContext;
import com.ak.base.log.AkLogUtils;
import com.ak.download.DownloadEvent;
import com.ak.download.DownloadManager;
import com.ak.download.bean.DownloadInfo;
import com.ak.torch.base.bean.BaseAd;
import com.ak.torch.base.notify.DownloadNotification;
import com.ak.torch.base.notify.DownloadNotificationHelper;
import com.ak.torch.core.track.TrackEventBuilder;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class DownloadNotificationHandler implements DownloadObserver {

    /**
     * Any task id that has an entry here is excluded from the automatic Wi-Fi resume, whatever the
     * stored value. True is written on pauses and false by showDownloadRunning; both block the
     * resume until the entry is removed.
     */
    private ConcurrentHashMap<Integer, Boolean> pausedIds = new ConcurrentHashMap<>();
    private final ApkDownloadManager apkDownloadManager;
    private DownloadNotificationHelper mNotifier = new DownloadNotificationHelper();

    public DownloadNotificationHandler(ApkDownloadManager apkDownloadManager) {
        this.apkDownloadManager = apkDownloadManager;
    }

    @Override
    public final void onAppInstalled(@NonNull String pkgName, ConcurrentHashMap<Integer, DownloadInfo> taskList) {
        DownloadInfo info;
        for (Map.Entry<Integer, DownloadInfo> entry : taskList.entrySet()) {
            info = entry.getValue();
            // Only the first task with status 3 for the installed package has its notification
            // cleared, because the loop stops there.
            if (info != null && info.getStatus() == 3 && pkgName.equals(info.getPackageName())) {
                mNotifier.cancelNotification(info.getTaskId());
                pausedIds.remove(info.getTaskId());
                break;
            }
        }
    }

    @Override
    public final void onNetworkChanged(boolean isWifi, ConcurrentHashMap<Integer, DownloadInfo> taskList) {
        if (isWifi) {
            DownloadInfo info;
            BaseAd bean;
            boolean canExecute;
            boolean flag = false;
            // 通知暂停的任务继续
            for (Map.Entry<Integer, DownloadInfo> entry : taskList.entrySet()) {
                info = entry.getValue();
                // The notification is switched to running even when resume reports that it could
                // not execute. Tracking, however, requires both a known ad and a successful
                // resume.
                if (info.getStatus() == 2 && !pausedIds.containsKey(info.getTaskId())) {
                    canExecute = DownloadManager.getInstance().resume(info);
                    mNotifier.showRunning(info.getTaskId(), info.getTitle());

                    bean = apkDownloadManager.getTaskByKey(info.getKey());
                    if (bean != null && canExecute) {
                        new TrackEventBuilder(bean.getEntity(), 45, 0, 0).setDlStatusType(1).send();
                    }
                    flag = true;
                }
            }
            // A single toast covers all resumed tasks, and it appears only if at least one task
            // qualified.
            if (flag) {
                AppContext.showToast("网络环境变化，应用下载继续");
            }
        } else {
            DownloadInfo info;
            BaseAd bean;
            boolean canExecute;
            boolean flag = false;
            // 通知正在下载中的任务，网络断开连接
            for (Map.Entry<Integer, DownloadInfo> entry : taskList.entrySet()) {
                info = entry.getValue();
                // Tasks paused here are not added to pausedIds, so the Wi-Fi branch does not
                // exclude them later.
                if (info.getStatus() == 1) {
                    canExecute = DownloadManager.getInstance().pause(info);
                    mNotifier.showPaused(info.getTaskId(), info.getTitle());

                    bean = apkDownloadManager.getTaskByKey(info.getKey());
                    if (bean != null && canExecute)
                        new TrackEventBuilder(bean.getEntity(), 44, 0, 0).setDlStatusType(1).send();
                    flag = true;
                }
            }
            if (flag) {
                AppContext.showToast("网络环境变化，应用下载暂停");
            }
        }
    }

    @Override
    public final void onNotification(String action, int id, String content, DownloadInfo downloadInfo, @NonNull BaseAd task) {

        // 下载失败点击通知继续下载
        if (DownloadNotification.actionError.equals(action)) {
            // The error notification is cleared even if there is no download info to resume.
            mNotifier.cancelNotification(id);
            if (downloadInfo != null) {
                AppContext.showToast("下载继续");

                String appKey = downloadInfo.getKey();
                // 合并相同链接地址的任务
                if (!apkDownloadManager.getPkgTaskSets().getGroups().containsKey(appKey)) {
                    Set<String> adKeys = apkDownloadManager.getFinishedKeys().get(appKey);
                    for (String adKey : adKeys) {
                        apkDownloadManager.getPkgTaskSets().addEntry(appKey, adKey);
                    }
                }
                DownloadManager.getInstance().resume(downloadInfo);
                new TrackEventBuilder(task.getEntity(), 45, 0, 0).setDlStatusType(3).send();
                // Clearing the pause mark makes the task eligible for future Wi-Fi resumes again.
                pausedIds.remove(id);
            }
        } else if (DownloadNotification.actionFinish.equals(action)) {
            AkLogUtils.logDevDebug("点击通知：下载完成,执行安装");
            mNotifier.cancelNotification(id);
            pausedIds.remove(id);
            if (downloadInfo != null) {
                // When extra2 is set, a second notification whose id is id plus 20000 is cancelled
                // as well.
                if (!TextUtils.isEmpty(downloadInfo.getExtra2())) {
                    NotificationManager manager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    manager.cancel(id + 20000);
                }
            }
        } else if (DownloadNotification.actionPause.equals(action)) {
            AkLogUtils.logDevDebug("点击通知：下载继续");
            // Tapping a paused notification resumes the download and clears its pause mark.
            // Tapping a running one, in the branch below, pauses it and stores true, which keeps
            // network changes from resuming it.
            mNotifier.showRunning(id, content);
            pausedIds.remove(id);
            AppContext.showToast("下载继续");
            DownloadManager.getInstance().resume(downloadInfo);
            new TrackEventBuilder(task.getEntity(), 45, 0, 0).setDlStatusType(0).send();
        } else if (DownloadNotification.actionRunning.equals(action)) {
            AkLogUtils.logDevDebug("点击通知：下载暂停");
            AppContext.showToast("下载暂停");
            mNotifier.showPaused(id, content);
            DownloadManager.getInstance().pause(downloadInfo);
            pausedIds.put(id, true);
            new TrackEventBuilder(task.getEntity(), 44, 0, 0).setDlStatusType(0).send();
        } else if (DownloadNotification.actionNotInstall.equals(action)) {
            AkLogUtils.logDevDebug("点击通知：历史下载完成,执行安装");
            // Only the notification and the pause mark are cleared here.
            mNotifier.cancelNotification(id);
            pausedIds.remove(id);
        }
    }

    /**
     * Replaces whatever notification the id had with an install notice.
     */
    public final void showInstallPrompt(int id, String title) {
        mNotifier.cancelNotification(id);
        mNotifier.showInstallNotice(id, title);
    }

    public final void updateNotification(int id, String title) {
        mNotifier.getOrCreateNotification(id, title);
    }

    /**
     * Writes false, which still counts as an entry and so keeps the id out of the Wi-Fi resume.
     */
    public final void showDownloadRunning(int id, String title) {
        mNotifier.showRunning(id, title);
        pausedIds.put(id, false);
    }

    /**
     * Clears both the notification and the pause mark, making the id eligible for the Wi-Fi resume
     * again.
     */
    public final void removeNotification(int id) {
        mNotifier.cancelNotification(id);
        pausedIds.remove(id);
    }

    @Override
    public final void onTaskUpdate(@NonNull DownloadEvent event, @NonNull BaseAd task) {
        // event.info is dereferenced in every handled case, so each event that reaches the switch
        // has to carry info.
        DownloadInfo apkInfo = event.info;
        switch (event.state) {
            case 0:
                mNotifier.getOrCreateNotification(apkInfo.getTaskId(), apkInfo.getTitle());
                break;
            case 3:
                mNotifier.showPaused(apkInfo.getTaskId(), apkInfo.getTitle());
                // An engine pause is marked the same way as a user pause, so a returning Wi-Fi
                // connection will not resume it.
                pausedIds.put(apkInfo.getTaskId(), true);
                break;
            case 5:
                AkLogUtils.logDevDebug(apkInfo.getTaskId() + "   progress..." + event.progress);
                mNotifier.updateProgress(apkInfo.getTaskId(), event.progress, apkInfo.getTitle());
                break;
            case 6:
                mNotifier.startCompletionCountdown(apkInfo.getTaskId(), apkInfo.getTitle());
                break;
            case 7:
                mNotifier.showError(apkInfo.getTaskId(), apkInfo.getTitle());
                break;
            case 4:
                // Goes through showDownloadRunning, which writes false and therefore still keeps
                // the id out of the Wi-Fi resume.
                showDownloadRunning(apkInfo.getTaskId(), apkInfo.getTitle());
                break;
            case 8:
                removeNotification(apkInfo.getTaskId());
                break;
        }
    }
}
