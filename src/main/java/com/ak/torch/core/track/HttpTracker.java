package com.ak.torch.core.track;

import android.text.TextUtils;

import com.ak.base.net.HttpCallback;
import com.ak.base.net.HttpGetTask;
import com.ak.base.net.HttpPostTask;
import com.ak.base.net.HttpRequest;
import com.ak.base.net.HttpTask;
import com.ak.base.net.TaskExecutor;

/**
 * 上报请求：POST 时参数为请求体，GET 时拼在 url 后
 */
public final class HttpTracker {

    public static void send(String url, String params, boolean post, boolean retry, boolean gzip,
                            String userAgent, HttpCallback callback) {
        HttpRequest request;
        HttpTask task;
        if (post) {
            request = new HttpRequest(url, params);
            task = new HttpPostTask(request);
        } else {
            request = new HttpRequest(TextUtils.isEmpty(params) ? url
                    : url + (url.contains("?") ? "&" : "?") + params, (byte[]) null);
            task = new HttpGetTask(request);
        }
        if (retry) {
            request.retryOnce();
        }
        request.setGzipBody(gzip);
        if (!TextUtils.isEmpty(userAgent)) {
            request.setUserAgent(userAgent);
        }
        TaskExecutor.getInstance().execute(task.setCallback(callback));
    }
}
