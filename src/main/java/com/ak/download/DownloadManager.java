package com.ak.download;

import android.text.TextUtils;

import com.ak.base.crypto.Md5Util;
import com.ak.base.log.AkLogUtils;
import com.ak.base.observer.IntentEvent;
import com.ak.base.observer.ObserverRegistry;
import com.ak.base.storage.IoUtils;
import com.ak.base.utils.TimeUtil;
import com.ak.download.bean.DownloadInfo;
import com.ak.download.db.DownloadTaskDao;
import com.ak.threadpool.ThreadPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载管理：任务存入 downloadTask 表，HTTP 断点续传下载到 目录+文件名（下载中为 .tmp），
 * 每次状态变化向按来源注册的观察者分发 IntentEvent(DownloadEvent, 来源)
 */
public final class DownloadManager extends ObserverRegistry {

    private static DownloadManager instance;

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    private final DownloadTaskDao dao = new DownloadTaskDao();

    /**
     * 正在进行的传输，key -> 传输
     */
    private final Map<String, Transfer> running = new ConcurrentHashMap<>();

    private DownloadManager() {
    }

    public final synchronized DownloadInfo enqueue(String url, String markId, String dir, String fileName, String packageName,
                                                   String title, String source, String key, String md5, String flag) {
        DownloadInfo info = findByKey(key);
        if (info != null && info.getStatus() != 3) {
            resume(info);
            return info;
        }
        if (info != null) {
            dao.deleteTask(key);
        }
        info = new DownloadInfo();
        info.setUrl(url);
        info.setMarkId(markId);
        info.setFilePath(dir);
        info.setFileName(TextUtils.isEmpty(fileName) ? Md5Util.md5(url) + ".apk" : fileName);
        info.setPackageName(packageName);
        info.setExtra(title);
        info.setTag(source);
        info.setKey(key);
        info.setAppMd5(md5);
        info.setExtra2(flag);
        info.setStatus(1);
        info.setStartTime(TimeUtil.currentTimeMillis());
        dao.saveTask(info);
        notify(new DownloadEvent(info, 0));
        start(info, 2);
        return info;
    }

    public final DownloadInfo findByKey(String key) {
        Transfer transfer = running.get(key);
        return transfer != null ? transfer.info : dao.queryTask("key=?", new String[]{key});
    }

    public final DownloadInfo findByTaskId(int taskId) {
        return dao.queryTask("task_id=?", new String[]{String.valueOf(taskId)});
    }

    final boolean isRunning(DownloadInfo info) {
        return running.containsKey(info.getKey());
    }

    public final boolean pause(DownloadInfo info) {
        if (running.remove(info.getKey()) == null) {
            return false;
        }
        info.setStatus(2);
        update(info);
        notify(new DownloadEvent(info, 3));
        return true;
    }

    public final synchronized boolean resume(DownloadInfo info) {
        // 已下载且文件仍在时不再下载（MD5 校验失败会删除文件）
        if ((info.getStatus() == 3 && new File(info.getApkPath()).exists()) || isRunning(info)) {
            return false;
        }
        info.setStatus(1);
        update(info);
        start(info, 4);
        return true;
    }

    public final void cancel(DownloadInfo info) {
        running.remove(info.getKey());
        dao.deleteTask(info.getKey());
        new File(info.getApkPath() + ".tmp").delete();
        new File(info.getApkPath()).delete();
        notify(new DownloadEvent(info, 8));
    }

    public final boolean update(DownloadInfo info) {
        return dao.updateTask(info);
    }

    private void start(DownloadInfo info, int state) {
        Transfer transfer = new Transfer(info);
        running.put(info.getKey(), transfer);
        notify(new DownloadEvent(info, state));
        ThreadPool.getInstance().execute(transfer);
    }

    private final class Transfer implements Runnable {

        final DownloadInfo info;

        Transfer(DownloadInfo info) {
            this.info = info;
        }

        @Override
        public void run() {
            transfer(this);
        }
    }

    /**
     * 下载到 .tmp（已有部分时用 Range 续传），完成后改名；暂停或取消后停止
     */
    private void transfer(Transfer transfer) {
        DownloadInfo info = transfer.info;
        File tmp = new File(info.getApkPath() + ".tmp");
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            tmp.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(info.getUrl()).openConnection();
            if (tmp.length() > 0) {
                connection.setRequestProperty("Range", "bytes=" + tmp.length() + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                fail(transfer, code, "http " + code, null);
                return;
            }
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (running.get(info.getKey()) != transfer) {
                return;
            }
            long done = append ? tmp.length() : 0;
            long total = connection.getContentLength() < 0 ? -1 : done + connection.getContentLength();
            info.setFileSize(total);
            info.setMimeType(connection.getContentType());
            in = connection.getInputStream();
            out = new FileOutputStream(tmp, append);
            byte[] buffer = new byte[8192];
            int n;
            int progress = -1;
            while ((n = in.read(buffer)) != -1) {
                if (running.get(info.getKey()) != transfer) {
                    return;
                }
                out.write(buffer, 0, n);
                done += n;
                if (total > 0 && (int) (done * 100 / total) != progress) {
                    progress = (int) (done * 100 / total);
                    DownloadEvent event = new DownloadEvent(info, 5);
                    event.progress = progress;
                    notify(event);
                }
            }
            out.close();
            if (!running.remove(info.getKey(), transfer)) {
                return;
            }
            tmp.renameTo(new File(info.getApkPath()));
            info.setStatus(3);
            info.setFinishTime(TimeUtil.currentTimeMillis());
            update(info);
            notify(new DownloadEvent(info, 6));
        } catch (Throwable t) {
            AkLogUtils.logThrowable(t);
            fail(transfer, -1, String.valueOf(t.getMessage()), t);
        } finally {
            IoUtils.closeQuietly(in, out);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void fail(Transfer transfer, int code, String message, Throwable cause) {
        DownloadInfo info = transfer.info;
        if (!running.remove(info.getKey(), transfer)) {
            return;
        }
        info.setStatus(2);
        update(info);
        DownloadEvent event = new DownloadEvent(info, 7);
        event.errorCode = code;
        event.errorMessage = message;
        event.cause = cause;
        notify(event);
    }

    private void notify(DownloadEvent event) {
        synchronized (this) {
            markChanged();
            dispatch(new IntentEvent(event, event.info.getTag()), true);
        }
    }
}
