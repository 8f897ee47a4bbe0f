/*
 * Downloads URLs to files on a shared five-thread pool and de-duplicates requests by key. download
 * first reuses a finished file in the target folder whose name contains the MD5 of the URL.
 * Otherwise it registers a DownloadTask in taskMap and runs it, or chains the new listener onto a
 * task already registered under the same key. The task streams into a ".tmp" file, renames it to
 * the target, then reports through onCompleted or onFailed. Those remove the task from taskMap and
 * call every listener it gathered.
 */
package com.ak.torch.base.download;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import com.ak.base.crypto.Md5Util;
import com.ak.base.log.AkLogUtils;
import com.ak.torch.base.bean.MethodResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

public class Downloader {
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object.
     */
    private static volatile Downloader instance;
    private ThreadPoolExecutor executor = null;
    /**
     * Holds each task from submission until removeTask takes it out when its result is reported.
     */
    private ConcurrentHashMap<String, DownloadTask> taskMap = null;

    public static Downloader getInstance() {
        if (instance == null)
            synchronized (Downloader.class) {
                if (instance == null)
                    instance = new Downloader();
            }
        return instance;
    }

    private Downloader() {
        executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(5);
        executor.setKeepAliveTime(10, TimeUnit.SECONDS);
        // With core timeout enabled, idle threads exit after 10 seconds, so the pool holds no
        // threads while idle.
        executor.allowCoreThreadTimeOut(true);
        taskMap = new ConcurrentHashMap<>();
    }

    /**
     * 下载
     */
    public final synchronized void download(String url, String dirPath, String fileName, String taskId, DownloadListener listener) {
        // Without a taskId the key is url + dirPath, so the same URL into the same folder shares
        // one task.
        String key = TextUtils.isEmpty(taskId) ? url + dirPath : taskId;
        if (!URLUtil.isNetworkUrl(url)) {
            onFailed(key, "url invalid", listener);
        } else if (!taskMap.containsKey(key)) {
            // The URL is passed as findCachedFile's fileName, so a hit is any finished file there
            // whose name contains md5(url), as buildFileName produces. On a hit the listener is
            // called on the caller's thread.
            MethodResult methodResult = findCachedFile(dirPath, url);
            if (methodResult.result == MethodResult.Result.RESULT_OK) {
                onCompleted(key, (File) methodResult.data, listener);
                return;
            }

            DownloadTask task = new DownloadTask(url, key, dirPath, fileName, listener);
            taskMap.put(key, task);
            executor.execute(task);
        } else if (listener != null) {
            // A null listener for a key already in progress is dropped; otherwise it runs after
            // the task's earlier listeners.
            taskMap.get(key).join(listener);
        }
    }

    /**
     * @param savePath 完成保存路径
     */
    private static MethodResult<File> findCachedFile(String savePath, String fileName) {
        // 1、首先判断文件是否存在
        File[] files = new File(savePath).listFiles();
        // Starts as an error, so a missing or unreadable folder (listFiles returns null) or no
        // match reports no cache.
        MethodResult<File> methodResult = new MethodResult<>();
        methodResult.result = MethodResult.Result.RESULT_ERROR;

        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (isMatchingFile(files[i].getName(), fileName)) {
                    methodResult.result = MethodResult.Result.RESULT_OK;
                    methodResult.data = files[i];
                    break;
                }
            }
        }


        return methodResult;
    }

    public static boolean isMatchingFile(String currentFileName, String fileName) {
        // Names ending in ".tmp", the suffix of in-progress downloads, are excluded, so a partial
        // file is never reused; "<md5>.apk" matches but "<md5>.apk.tmp" does not.
        return currentFileName.length() > 4 && !currentFileName.substring(currentFileName.length() - 4, currentFileName.length()).equals(".tmp") && currentFileName.contains(Md5Util.md5(fileName));
    }

    private void onFailed(String key, String message, DownloadListener listener) {
        // removeTask swaps in the registered task's listener chain when one exists, so every
        // joined listener hears the result.
        listener = removeTask(key, listener);
        if (listener != null) {
            listener.onFailure(key, message);
        }
        AkLogUtils.logDebug("sdownload failed:" + key + "\n" + message);
    }

    private void onCompleted(String key, File file, DownloadListener listener) {
        listener = removeTask(key, listener);
        if (listener != null) {
            listener.onSuccess(key, file);
        }
        AkLogUtils.logDebug("sdownload completed:" + key);
    }

    /**
     * 移出任务，返回要回调的监听：进行中的任务用它的监听（含任务进行中再次请求的监听）
     */
    private synchronized DownloadListener removeTask(String key, DownloadListener listener) {
        // This shares download's lock, so a join either lands before this removal and is included
        // in task.listener, or comes after it and starts a fresh request. With no registered task,
        // as on a cache hit or invalid URL, the caller's listener is used.
        DownloadTask task = taskMap.remove(key);
        return task != null ? task.listener : listener;
    }

    private final class DownloadTask implements Runnable {
        //拥有对方
        private Downloader owner = Downloader.this;
        //下载路径
        private String url;
        //目标文件
        private File targetFile;
        //临时文件
        private File tempFile;
        //任务ID
        private String taskId;
        //保存文件夹
        private String dirPath;
        //下载完成回调
        private DownloadListener listener;
        //FOS
        private FileOutputStream outputStream;
        //IS
        private InputStream inputStream;
        //文件命名
        private String fileName;

        public DownloadTask(String url, String taskId, String dirPath, String fileName, DownloadListener listener) {
            this.url = url;
            this.taskId = taskId;
            this.dirPath = dirPath;
            this.fileName = fileName;
            this.listener = listener;
        }

        /**
         * 任务进行中再次请求时，完成后一并回调
         */
        void join(final DownloadListener next) {
            // Called only from download, under the Downloader lock. Listeners are wrapped in
            // request order, so the earlier chain runs before the new one on both success and
            // failure.
            final DownloadListener first = listener;
            listener = first == null ? next : new DownloadListener() {
                @Override
                public void onSuccess(String key, File file) {
                    first.onSuccess(key, file);
                    next.onSuccess(key, file);
                }

                @Override
                public void onFailure(String key, String message) {
                    first.onFailure(key, message);
                    next.onFailure(key, message);
                }
            };
        }

        @Override
        public final void run() {
            try {
                //开启连接
                URL uri = new URL(url);
                HttpURLConnection conn;
                if (uri.getProtocol().equalsIgnoreCase("HTTPS")) {
                    conn = (HttpsURLConnection) uri.openConnection();
                } else {
                    conn = (HttpURLConnection) uri.openConnection();
                }

                conn.setRequestMethod("GET");
                conn.setInstanceFollowRedirects(true);
                //获取文件名
                if (TextUtils.isEmpty(fileName)) {
                    // Reading response headers here sends the request, so the name can come from
                    // Content-Type, Content-Disposition or the URL.
                    fileName = buildFileName(url, conn);
                }
                //确认目标文件
                targetFile = new File(dirPath + fileName);
                //如果路径不存在则生成
                if (!targetFile.getParentFile().exists()) {
                    // targetFile is dirPath + fileName concatenated, so dirPath must end with a
                    // separator.
                    targetFile.getParentFile().mkdirs();
                    // Existence is rechecked instead of trusting mkdirs' result, so a folder
                    // created concurrently still counts.
                    if (!targetFile.getParentFile().exists()) {
                        owner.onFailed(taskId, "mkdir fail:" + targetFile.getParentFile().getAbsolutePath(), listener);
                        return;
                    }
                }
                //如果目标文件存在，则跳过
                if (targetFile.exists()) {
                    // A file of this name already exists, so it is reported as done without
                    // reading the body.
                    owner.onCompleted(taskId, targetFile, listener);
                    return;
                }
                //创建临时文件
                tempFile = new File(targetFile.getPath() + ".tmp");
                // Any leftover temp file from an earlier attempt is replaced with an empty one.
                if (tempFile.exists())
                    tempFile.delete();
                tempFile.createNewFile();

                download(conn);
            } catch (Throwable e) {
                // Removes the partial temp file; the error's stack trace becomes the failure
                // message.
                if (tempFile != null)
                    tempFile.delete();

                owner.onFailed(taskId, "exception:" + Log.getStackTraceString(e), listener);
            } finally {
                // Streams are closed after every outcome; close errors are ignored.
                try {
                    if (inputStream != null)
                        inputStream.close();
                    if (outputStream != null)
                        outputStream.close();
                } catch (IOException e) {
                }
            }
        }

        private void download(HttpURLConnection conn) throws IOException {
            inputStream = conn.getInputStream();

            outputStream = new FileOutputStream(tempFile);
            byte[] bytes = new byte[1024];
            int len;

            while ((len = inputStream.read(bytes)) != -1)
                outputStream.write(bytes, 0, len);

            // After the body is copied in 1 KB chunks and flushed, a target that appeared
            // meanwhile is reported as is. Otherwise the temp file is renamed, so the final name
            // only ever holds a complete download.
            outputStream.flush();
            //校验文件是否存在
            if (targetFile.exists()) {
                owner.onCompleted(taskId, targetFile, listener);
                return;
            }
            //重命名临时文件
            if (tempFile.renameTo(targetFile))
                owner.onCompleted(taskId, targetFile, listener);
            else
                owner.onFailed(taskId, "rename fail:" + targetFile.getAbsolutePath(), listener);
        }
    }

    static String buildFileName(String url, HttpURLConnection conn) {
        // Names are md5(url) + "." + an extension, which is the pattern isMatchingFile looks for
        // in cached files.
        StringBuilder fileNameBuilder = new StringBuilder(Md5Util.md5(url)).append(".");
        // 获取ContentType中的mime-type
        String mimeType = conn.getHeaderField("Content-Type");
        // 图片后缀
        String extensionName = null;
        if (!TextUtils.isEmpty(mimeType)) {
            // Content-Type is tried first; webp gets a manual fallback when MimeTypeMap has no
            // mapping.
            extensionName = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            if (!TextUtils.isEmpty(extensionName)) {
                fileNameBuilder.append(extensionName);
                return fileNameBuilder.toString();
            } else {
                // 获取不到后缀根据类型手动添加
                if (mimeType.equals("image/webp")) {
                    extensionName = "webp";
                    fileNameBuilder.append(extensionName);
                    return fileNameBuilder.toString();
                }
            }
        }

        // 从Content-Disposition中获取后缀，取不到则从url中获取
        String contentDisposition = conn.getHeaderField("Content-Disposition");
        if (!TextUtils.isEmpty(contentDisposition) && contentDisposition.contains("filename=")) {
            // Quotes are stripped first. For example, attachment; filename="a.apk" becomes
            // filename=a.apk; no ";" follows, so indexOf gives -1 and the end is the string
            // length, making fn "a.apk" and the extension "apk".
            contentDisposition = contentDisposition.replace("\"", "");
            // 获取文件名的fileindex
            int fileNameIdx = contentDisposition.indexOf("filename=");
            int fileNameEndIdx = contentDisposition.indexOf(";", fileNameIdx);
            if (fileNameEndIdx <= 0) {
                fileNameEndIdx = contentDisposition.length();
            }
            String fn = contentDisposition.substring(fileNameIdx + 9, fileNameEndIdx);
            // Without a dot, lastIndexOf gives -1, so pIdx is 0 and the whole name becomes the
            // extension; filename=report yields "report".
            int pIdx = fn.lastIndexOf(".") + 1;
            String temp = null;
            if (fn.length() > pIdx) {
                //  获取文件名后缀
                temp = fn.substring(pIdx);
            }
            if (!TextUtils.isEmpty(temp)) {
                extensionName = temp;
            } else {
                // An empty name, or one ending in a dot, falls back to the URL's extension.
                extensionName = MimeTypeMap.getFileExtensionFromUrl(url);
            }
        } else {
            extensionName = MimeTypeMap.getFileExtensionFromUrl(url);
        }
        fileNameBuilder.append(extensionName);
        return fileNameBuilder.toString();
    }
}
