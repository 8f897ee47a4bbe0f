package com.qihoo.gamecenter.sdkdownload.utils.download;

import com.qihoo.gamecenter.sdkdownload.manager.task.DownloadTask;

/**
 * 下载进度与结果回调, 在下载线程中调用
 */
public interface DownloadListener {
    void onProgress(DownloadTask task, long downloaded, long total);

    void onComplete(DownloadTask task);

    void onFailed(DownloadTask task, String reason);
}
