package com.ak.base.image;

import com.ak.base.log.AkLogUtils;
import com.ak.base.storage.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 把一张图片下载进磁盘缓存文件 target（先写 .tmp，完成后改名）
 */
final class ImageTask {

    final File target;

    private final String url;

    private final File tmp;

    private boolean ready;

    ImageTask(String url, File target) {
        this.url = url;
        this.target = target;
        this.tmp = new File(target.getPath() + ".tmp");
    }

    void load() throws IOException {
        if (target.exists()) {
            return;
        }
        target.getParentFile().mkdirs();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        InputStream in = null;
        OutputStream out = null;
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            in = connection.getInputStream();
            out = new FileOutputStream(tmp);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            ready = true;
        } finally {
            IoUtils.closeQuietly(in, out);
            connection.disconnect();
        }
    }

    boolean isReady() {
        return ready;
    }

    void finish() {
        tmp.renameTo(target);
    }

    static void notifyFinished(ImageTask task) {
        AkLogUtils.logDebug("image cached: " + task.url + " -> " + task.target);
    }
}
