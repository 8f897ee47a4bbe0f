/*
 * Tracks DownloadNotification objects by download id in a concurrent map and posts every state
 * change to the system NotificationManager. Each public state method first looks up the entry. If
 * it is missing, getOrCreateNotification creates it and posts it once. The method then applies the
 * state and reposts the built notification under the entry's request code, so it replaces the
 * previous one. Completion is applied after a short timer, and cancelNotification drops the entry
 * and removes it from the status bar. All work is skipped while the support NotificationCompat
 * class cannot be loaded, and most exceptions are swallowed.
 */
package com.ak.torch.base.notify;

import android.app.NotificationManager;
import android.content.Context;
import android.os.CountDownTimer;

import com.ak.base.context.AppContext;
import com.ak.base.log.AkLogUtils;
import com.ak.base.receiver.ConnectionMonitor;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载进度通知
 */
public final class DownloadNotificationHelper {

    /**
     * 通知列表
     */
    private ConcurrentHashMap<Integer, DownloadNotification> notificationMap;

    /**
     * 系统管理器
     */
    final NotificationManager notificationManager;

    /**
     * support v4 支持
     */
    private boolean supported = false;

    /**
     * 构造函数
     */
    public DownloadNotificationHelper() {
        notificationMap = new ConcurrentHashMap<>();
        notificationManager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        ConnectionMonitor.getInstance();
        // The action strings registered here are the same constants
        // DownloadNotification.updateContent puts on its broadcasts, so a tap in any state matches
        // a registered action.
        ConnectionMonitor.registerActions(DownloadNotification.actionPause,
                DownloadNotification.actionRunning,
                DownloadNotification.actionFinish,
                DownloadNotification.actionError,
                DownloadNotification.actionNotInstall);
    }

    /**
     * 获取或创建通知
     *
     * @param notificationId 通知id
     * @param title          显示标题
     * @return DownloadNotification
     */
    public final synchronized DownloadNotification getOrCreateNotification(int notificationId, String title) {
        try {
            if (isSupported()) {
                DownloadNotification notification;
                // A first request creates the entry and posts it immediately, so it is visible
                // before any state is applied. A repeat request reuses the entry and clears its
                // finished flag, so a restarted download can show paused or running again.
                if (!notificationMap.containsKey(notificationId)) {
                    notification = new DownloadNotification(notificationId, title);
                    notificationMap.put(notificationId, notification);

                    notificationManager.notify(notification.getRequestCode(), notification.getBuilder().build());
                } else {
                    AkLogUtils.logDevDebug("重复添加下载通知...");
                    notification = notificationMap.get(notificationId);
                    if (notification != null) {
                        notification.reset();
                    }
                }

                return notification;
            } else {
                // Returns null when the support class is missing; the catch below also yields null
                // if construction or posting throws.
                return null;
            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * 更新为 暂停 状态
     *
     * @param notificationId 通知 id
     * @param title          显示标题
     */
    public final void showPaused(int notificationId, String title) {
        try {
            if (isSupported()) {
                DownloadNotification downloadNotification = notificationMap.get(notificationId);
                if (null == downloadNotification) {
                    // Covers a state that arrives before any create call; getOrCreateNotification
                    // also posts the initial notification.
                    downloadNotification = getOrCreateNotification(notificationId, title);
                }

                downloadNotification.showPaused();
                // Reposting under the same request code replaces the visible notification instead
                // of adding a second one.
                notificationManager.notify(downloadNotification.getRequestCode(), downloadNotification.getBuilder().build());
            }
        } catch (Exception e) {
        }
    }

    /**
     * 更新为 下载中 状态
     *
     * @param notificationId 通知 id
     * @param title          显示标题
     */
    public final void showRunning(int notificationId, String title) {
        try {
            if (isSupported()) {
                DownloadNotification downloadNotification = notificationMap.get(notificationId);
                if (null == downloadNotification) {
                    downloadNotification = getOrCreateNotification(notificationId, title);
                }

                downloadNotification.showRunning();
                notificationManager.notify(downloadNotification.getRequestCode(), downloadNotification.getBuilder().build());
            }
        } catch (Exception e) {
        }
    }

    /**
     * 更新为 下载完成 状态
     *
     * @param notificationId 通知 id
     * @param title          显示标题
     */
    public final void startCompletionCountdown(int notificationId, final String title) {
        if (isSupported()) {
            DownloadNotification tmp = notificationMap.get(notificationId);
            if (null == tmp) {
                tmp = getOrCreateNotification(notificationId, title);
            }

            final DownloadNotification downloadNotification = tmp;
            // CountDownTimer calls onFinish once after 200 ms, and its 100 ms ticks do nothing. It
            // works through a Handler on the calling thread, so this method needs a thread with a
            // Looper, and the completed state and repost run on that thread.
            new CountDownTimer(200, 100) {
                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {
                    try {
                        downloadNotification.showCompleted();
                        notificationManager.notify(downloadNotification.getRequestCode(), downloadNotification.getBuilder().build());
                    } catch (Exception e) {
                    }
                }
            }.start();
        }
    }

    /**
     * 更新为 下载失败 状态
     *
     * @param notificationId 通知 id
     * @param title          显示标题
     */
    public final void showError(int notificationId, String title) {
        try {
            if (isSupported()) {
                DownloadNotification downloadNotification = notificationMap.get(notificationId);
                if (null == downloadNotification) {
                    downloadNotification = getOrCreateNotification(notificationId, title);
                }

                downloadNotification.showError();
                notificationManager.notify(downloadNotification.getRequestCode(), downloadNotification.getBuilder().build());
            }
        } catch (Exception e) {
        }
    }

    /**
     * 更新为 提示安装 状态
     *
     * @param notificationId 通知 id
     * @param title          显示标题
     */
    public final void showInstallNotice(int notificationId, String title) {
        try {
            if (isSupported()) {
                DownloadNotification downloadNotification = notificationMap.get(notificationId);
                if (null == downloadNotification) {
                    downloadNotification = getOrCreateNotification(notificationId, title);
                }

                // The title argument becomes the visible install-notice text; this method catches
                // Throwable where the others catch Exception.
                downloadNotification.showInstallNotice(title);
                notificationManager.notify(downloadNotification.getRequestCode(), downloadNotification.getBuilder().build());
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * 更新通知进度
     *
     * @param notificationId 通知 id
     * @param value          进度
     * @param title          显示标题
     */
    public final void updateProgress(int notificationId, int value, String title) {
        try {
            if (isSupported()) {
                DownloadNotification downloadNotification = notificationMap.get(notificationId);
                if (null == downloadNotification) {
                    downloadNotification = getOrCreateNotification(notificationId, title);
                }

                // Progress is clamped to 0..100 inside DownloadNotification before the repost.
                downloadNotification.updateProgress(value);
                notificationManager.notify(downloadNotification.getRequestCode(), downloadNotification.getBuilder().build());
            }
        } catch (Exception e) {
        }
    }

    /**
     * 关掉通知
     *
     * @param notificationId 通知 id
     */
    public final void cancelNotification(int notificationId) {
        try {
            if (isSupported()) {
                DownloadNotification downloadNotification = notificationMap.get(notificationId);
                if (downloadNotification != null) {
                    // The two-argument remove deletes the mapping only if it still points to the
                    // instance read above, so a notification created again between the two calls
                    // is not dropped.
                    notificationMap.remove(notificationId, downloadNotification);
                    // Cancels by the same request code used for every notify of this entry.
                    notificationManager.cancel(downloadNotification.getRequestCode());
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 判断是否支持 v4 包方式
     *
     * @return boolean
     */
    private boolean isSupported() {
        // Only a successful load is cached; while the class is missing, every call tries
        // Class.forName again.
        if (!supported) {
            try {
                Class<?> classInfo = Class.forName("android.support.v4.app.NotificationCompat$Builder");
                if (classInfo != null) {
                    supported = true;
                }
            } catch (Throwable ignored) {
            }
        }

        return supported;
    }
}
