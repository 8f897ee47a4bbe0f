package com.qihoo.gamecenter.sdkdownload.utils.download;

import android.content.Context;

import com.qihoo.gamecenter.sdkdownload.manager.task.DownloadTask;
import com.qihoo.gamecenter.sdkdownload.utils.DownloadLog;
import com.qihoo.gamecenter.sdkdownload.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

/**
 * 在线程池中执行一个下载任务: 先写入临时文件, 完成后改名为目标文件; 任务取消时停止并删除临时文件
 */
public class DownloadCallable implements Callable<DownloadTask> {
    private final DownloadTask task;
    private final DownloadListener listener;

    public DownloadCallable(Context context, DownloadTask task, DownloadListener listener) {
        this.task = task;
        this.listener = listener;
    }

    @Override
    public DownloadTask call() {
        File target = new File(task.path);
        String tmpPath = task.path + ".tmp";
        task.status = DownloadTask.STATUS_DOWNLOADING;
        HttpURLConnection conn = null;
        try {
            FileUtils.ensureParentDir(target);
            conn = (HttpURLConnection) new URL(task.url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("http status " + conn.getResponseCode());
            }
            task.total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmpPath);
            try {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    if (isCanceled()) {
                        break;
                    }
                    out.write(buf, 0, n);
                    task.downloaded += n;
                    if (listener != null) {
                        listener.onProgress(task, task.downloaded, task.total);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (isCanceled()) {
                DownloadLog.log("canceled: " + task.url);
                FileUtils.deleteFile(tmpPath);
                return task;
            }
            if (!new File(tmpPath).renameTo(target)) {
                throw new IOException("rename failed: " + tmpPath);
            }
            task.status = DownloadTask.STATUS_COMPLETED;
            if (listener != null) {
                listener.onComplete(task);
            }
        } catch (Exception e) {
            FileUtils.deleteFile(tmpPath);
            if (!isCanceled()) {
                task.status = DownloadTask.STATUS_FAILED;
                if (listener != null) {
                    listener.onFailed(task, e.toString());
                }
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return task;
    }

    private boolean isCanceled() {
        return task.status == DownloadTask.STATUS_CANCELED || Thread.currentThread().isInterrupted();
    }
}
