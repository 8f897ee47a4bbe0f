/*
 * Holds the shared notification id offset and broadcast action prefix read by
 * DownloadNotification. init must run before DownloadNotification is first loaded, because its
 * action constants read the prefix during class initialization.
 */
package com.ak.torch.base.notify;

import com.ak.base.log.AkLogUtils;

public final class NotificationConfig {

    /**
     * 通知 id 基数
     */
    protected static int notificationIdBase = 0;

    /**
     * 广播 Action 前缀
     */
    protected static String actionPrefix = "";

    /**
     * 初始化
     *
     * @param actionPrefix Action 前缀
     */
    public static void init(String actionPrefix) {
        try {
            // Request codes become this base plus the download id, e.g. id 3 gives 20003 after
            // init.
            notificationIdBase = 20000;
            NotificationConfig.actionPrefix = actionPrefix;
        } catch (Throwable throwable) {
            AkLogUtils.logDevThrowable(throwable);
        }
    }

}
