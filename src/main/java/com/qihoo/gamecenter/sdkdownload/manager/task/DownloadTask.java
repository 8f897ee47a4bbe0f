package com.qihoo.gamecenter.sdkdownload.manager.task;

import java.util.concurrent.Future;

/**
 * 一个下载任务
 */
public class DownloadTask {
    public static final int STATUS_WAITING = 0;
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_COMPLETED = 2;
    public static final int STATUS_CANCELED = 3;
    public static final int STATUS_FAILED = 4;

    public String url;
    // url 的签名, 用于生成文件名
    public String sign;
    public String path;
    public Future future;
    public volatile int status = STATUS_WAITING;
    public long downloaded;
    public long total;
}
