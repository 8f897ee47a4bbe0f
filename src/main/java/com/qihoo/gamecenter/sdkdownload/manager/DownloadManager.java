/*
 * Process-wide entry point that starts file downloads on a TaskPool executor and cancels them.
 * startDownload fills a DownloadTask with url, signature and target path, submits a
 * DownloadCallable and keeps its Future on the task. cancel uses that Future to interrupt a
 * download that has not finished.
 */
package com.qihoo.gamecenter.sdkdownload.manager;

import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.util.SignUtils;
import com.qihoo.gamecenter.sdkdownload.manager.task.DownloadTask;
import com.qihoo.gamecenter.sdkdownload.utils.AppEnv;
import com.qihoo.gamecenter.sdkdownload.utils.DownloadLog;
import com.qihoo.gamecenter.sdkdownload.utils.download.DownloadCallable;
import com.qihoo.gamecenter.sdkdownload.utils.download.DownloadListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadManager {
    public static DownloadManager instance = new DownloadManager();

    TaskPool taskPool = new TaskPool();

    public static DownloadManager getInstance() {
        return instance;
    }

    public List tasks = new ArrayList();

    private DownloadListener listener = null;

    public Map attributes = new HashMap();

    public DownloadTask startDownload(String url, String path, DownloadListener listener) {
        DownloadTask task = new DownloadTask();
        task.url = url;
        task.sign = SignUtils.getSign(url);
        task.path = path;
        // 未传入路径则自行生成目标文件路径
        if (TextUtils.isEmpty(task.path)) {
            task.path = FilePathProvider.getInstance().generatePath(task, false, false);
        }

        // Only a non-null listener replaces the stored one; the callable below still receives the
        // argument as passed, null included.
        if (listener != null) {
            this.listener = listener;
        }
        task.future = taskPool.getExecutor().submit(new DownloadCallable(AppEnv.getContext(), task, listener));

        return task;
    }

    public void cancel(DownloadTask task) {
        DownloadLog.log("");
        // Only a task whose Future exists and is not done is touched; a finished task keeps its
        // status.
        if (task != null && task.future != null && !task.future.isDone()) {
            task.status = DownloadTask.STATUS_CANCELED;
            task.future.cancel(true);
        }
    }

}
