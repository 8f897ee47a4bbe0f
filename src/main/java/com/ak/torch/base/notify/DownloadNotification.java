/*
 * Keeps one status-bar notification for an APK download and rewrites its NotificationCompat
 * builder for each state: running, progress, paused, completed, error and install notice. Each
 * state change ends in updateContent, which sets the title and a package-scoped broadcast
 * PendingIntent whose action names that state. The finished flag is set by the completed, error
 * and install states and cleared by reset; while it is set, paused and running calls are ignored.
 * Nothing is posted here: callers pass getBuilder().build() to NotificationManager.notify under
 * getRequestCode().
 */
package com.ak.torch.base.notify;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.ak.base.context.AppContext;
import com.ak.base.log.AkLogUtils;

/**
 * APK 下载进度通知
 */
public final class DownloadNotification {

    /**
     * 失败
     */
    public static final String actionError = NotificationConfig.actionPrefix + ".engine.download.notification_click_action_error";

    /**
     * 暂停
     */
    public static final String actionPause = NotificationConfig.actionPrefix + ".engine.download.notification_click_action_pause";

    /**
     * 下载中
     */
    public static final String actionRunning = NotificationConfig.actionPrefix + ".engine.download.notification_click_action_running";

    /**
     * 下载完成
     */
    public static final String actionFinish = NotificationConfig.actionPrefix + ".engine.download.notification_click_action_finish";

    /**
     * 未安装
     */
    public static final String actionNotInstall = NotificationConfig.actionPrefix + ".engine.download.notification_click_action_not_install";

    /**
     * id
     */
    private int notificationId;

    /**
     * 显示标题
     */
    private String title;

    /**
     * 是否已完成
     */
    private boolean finished = false;

    /**
     * 支持8.0+
     */
    private String channelId = "ak_channel";
    private String channelName = "ak_name";
    private NotificationCompat.Builder builder;

    /**
     * 构造函数
     *
     * @param notificationId id
     * @param title          标题
     */
    public DownloadNotification(int notificationId, String title) {
        this.notificationId = notificationId;
        this.title = TextUtils.isEmpty(title) ? "" : title;

        // Channels exist only from API 26, and the channel-aware builder constructor is used only
        // when the bundled support library has setChannelId; otherwise the single-argument builder
        // is used.
        if (Build.VERSION.SDK_INT >= 26 && isChannelSupported()) {
            supportSetChannel();
        } else {
            builder = new NotificationCompat.Builder(AppContext.getContext());
        }

        builder.setSmallIcon(android.R.drawable.stat_sys_download);
        builder.setAutoCancel(false);
        builder.setTicker("");
        builder.setContentTitle(getContentText(this.title));

        finished = false;
    }


    @TargetApi(Build.VERSION_CODES.O)
    private void supportSetChannel() {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
        }
        builder = new NotificationCompat.Builder(AppContext.getContext(), channelId);
    }

    /**
     * 获取请求码
     *
     * @return
     */
    public final int getRequestCode() {
        // Serves both as the NotificationManager id and as the PendingIntent request code, so each
        // download gets its own notification and its own intent slot; e.g. base 20000 and id 7
        // give 20007.
        return NotificationConfig.notificationIdBase + notificationId;
    }

    /**
     * 获取构造器
     *
     * @return Builder
     */
    public final NotificationCompat.Builder getBuilder() {
        return builder;
    }

    /**
     * 暂停
     */
    public final synchronized void showPaused() {
        // Once finished, a late pause leaves the completed, error or install display in place
        // until reset is called.
        if (!finished) {
            updateContent(getContentText(title), actionPause);
        }
    }

    /**
     * 下载中
     */
    public final synchronized void showRunning() {
        AkLogUtils.logDevDebug("setContinue");
        if (!finished) {
            updateContent(getContentText(title), actionRunning);
        }
    }

    /**
     * 完成
     */
    public final synchronized void showCompleted() {
        AkLogUtils.logDevDebug("setCompleted");
        finished = true;
        builder.setSmallIcon(android.R.drawable.stat_sys_download_done);
        builder.setProgress(100, 100, false);
        updateContent(getContentText(title), actionFinish);
    }

    /**
     * 下载失败
     */
    public final synchronized void showError() {
        finished = true;
        updateContent(getContentText(title), actionError);
    }

    /**
     * 更新进度
     *
     * @param value 进度
     */
    public final synchronized void updateProgress(int value) {
        AkLogUtils.logDevDebug("setProgress:" + value);
        int max = 100;
        // Clamps into 0..100 before drawing, e.g. 150 becomes 100 and -5 becomes 0; unlike
        // showPaused and showRunning, this path does not check finished.
        if (value > max) {
            value = max;
        }

        if (value < 0) {
            value = 0;
        }

        builder.setProgress(100, value, false);
        updateContent(getContentText(title), actionRunning);
    }

    /**
     * 更新标题与点击意图
     *
     * @param action 指令
     */
    private synchronized void updateContent(String title, String action) {
        // 指令
        Intent broadCast = new Intent(action);
        broadCast.putExtra("notificationId", notificationId);
        broadCast.putExtra("name", this.title);

        // Limiting the broadcast to this app's package keeps it away from other apps' receivers.
        // The PendingIntent created next uses FLAG_UPDATE_CURRENT, so an existing one with the
        // same request code and action receives these new extras instead of keeping old ones.
        broadCast.setPackage(AppContext.getContext().getPackageName());

        // 意图
        PendingIntent pendingIntent = PendingIntent.getBroadcast(AppContext.getContext(), getRequestCode(), broadCast, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentTitle(title);
        builder.setContentIntent(pendingIntent);
    }

    /**
     * 重置状态
     */
    public final synchronized void reset() {
        // Clearing finished lets paused and running updates take effect again, e.g. when the
        // helper is asked to create an id it already holds.
        finished = false;
    }

    /**
     * 提示安装
     *
     * @param text 文本
     */
    public final synchronized void showInstallNotice(String text) {
        AkLogUtils.logDevDebug("setInstallNotice");
        finished = true;
        builder.setSmallIcon(android.R.drawable.stat_sys_download_done);
        builder.setProgress(100, 100, false);
        // The supplied text replaces the title on screen, while the name extra still carries the
        // stored title.
        updateContent(text, actionNotInstall);
    }

    /**
     * 切换格式
     *
     * @param title 标题
     * @return 内容文本
     */
    private static String getContentText(String title) {
        return new StringBuilder()
                .append("")
                .append(title).append("")
                .toString();
    }

    /**
     * 是否支持8.0
     *
     * @return
     */
    private static boolean isChannelSupported() {
        // On older support libraries getMethod throws NoSuchMethodException rather than returning
        // null; that exception, like a missing class, is caught and reported as unsupported.
        try {
            Class<?> classInfo = Class.forName("android.support.v4.app.NotificationCompat$Builder");
            if (classInfo == null || classInfo.getMethod("setChannelId", String.class) == null) {
                return false;
            }
        } catch (Throwable throwable) {
            return false;
        }

        return true;
    }
}
