/*
 * Runs one ad request from start to finish. load() asks the parser for its request code and HTTP
 * client, starts a GET or POST task with this class as its callback, and hands the task to the
 * shared executor. Results then come back through the HttpCallback methods, which parse data or
 * map failures to error codes for the listener.
 */
package com.ak.torch.core.request;

import com.ak.base.net.HttpCallback;
import com.ak.base.net.HttpGetTask;
import com.ak.base.net.HttpPostTask;
import com.ak.base.net.HttpTask;
import com.ak.base.net.TaskExecutor;
import com.ak.torch.base.bean.BaseAd;
import com.ak.torch.base.bean.MethodResult;
import com.ak.torch.base.request.AdLoadListener;
import com.ak.torch.base.request.AdParser;
import com.ak.torch.base.request.AdResponse;

import java.util.List;

/**
 * - - - - - - 网络请求具体实现逻辑，负责网络请求、解析、结果回收 - - - - -
 */
public final class HttpAdLoader implements HttpCallback {
    private AdParser parser;
    private AdLoadListener listener;

    public HttpAdLoader(AdParser parser, AdLoadListener listener) {
        this.parser = parser;
        this.listener = listener;
    }

    /**
     * 广告加载
     */
    public final void load() {
        HttpTask task = null;
        // Code 2 sends a GET and code 1 a POST. Any other code sends nothing, and the listener is
        // never called.
        if (parser.getCode() == 2) {
            task = new HttpGetTask(parser.getHttpClient());
        } else if (parser.getCode() == 1) {
            task = new HttpPostTask(parser.getHttpClient());
        }
        if (task != null) {
            task.setCallback(this);
            TaskExecutor.getInstance().execute(task);
        }
    }

    @Override
    public final void onStart(HttpTask httpTask) {
    }

    @Override
    public final void onData(int stateCode, byte[] data) {
        // The listener always gets the raw JSON first, then either the ad list or the error.
        AdResponse response = parser.parse(data);
        //回传响应数据
        listener.onJsonLoaded(response.json);
        MethodResult result = response.result;
        if (result.result == MethodResult.Result.RESULT_OK) {
            listener.onAdsLoaded((List<BaseAd>) result.data);
        } else {
            listener.onError(result.code, result.message);
        }
    }

    @Override
    public final void onResponseCode(HttpTask httpTask, int stateCode) {
        // Codes are offset from 11041000, so status 404 is reported as 11041404.
        listener.onError(11041000 + stateCode, "http request stateCode:" + stateCode);
    }

    @Override
    public final void onError(HttpTask httpTask, Throwable throwable, String s) {
        // Every transport failure uses the same code, and only the message string tells them
        // apart.
        listener.onError(11040000, s);
    }
}
