package com.qihoo.gamecenter.sdk.suspend.common.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 一次 GET 请求, 在自己的线程中执行, 结果交给任务
 */
public class HttpRequest implements Runnable {
    private final String url;
    private final BaseTask task;
    private final boolean callbackOnUi;

    HttpRequest(String url, BaseTask task, boolean callbackOnUi) {
        this.url = url;
        this.task = task;
        this.callbackOnUi = callbackOnUi;
    }

    @Override
    public void run() {
        final TaskResult result = new TaskResult();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            result.status = conn.getResponseCode();
            InputStream in = result.status < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; in != null && (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            result.content = out.toString("UTF-8");
            result.code = result.status == HttpURLConnection.HTTP_OK ? 0 : result.status;
            result.message = conn.getResponseMessage();
        } catch (Exception e) {
            result.message = e.toString();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        if (callbackOnUi) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    task.onFinish(result);
                }
            });
        } else {
            task.onFinish(result);
        }
    }
}
