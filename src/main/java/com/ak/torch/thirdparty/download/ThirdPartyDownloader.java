package com.ak.torch.thirdparty.download;

import android.text.TextUtils;

import com.ak.base.log.AkLogUtils;
import com.ak.base.net.HttpCallback;
import com.ak.base.net.HttpGetTask;
import com.ak.base.net.HttpRequest;
import com.ak.base.net.HttpTask;
import com.ak.base.net.TaskExecutor;
import com.ak.torch.base.bean.BaseAd;

import java.util.List;

import org.json.JSONObject;

/**
 * 第三方下载（process_id 203）：向点击地址请求真实的下载地址 {"path": ...}
 */
public final class ThirdPartyDownloader implements HttpCallback {

    public interface Callback {
        void onSuccess(String newPath, String src);

        void onFailure();
    }

    private BaseAd ad;
    private List<String> urls;
    private Callback callback;

    public ThirdPartyDownloader(BaseAd ad, List<String> urls) {
        this.ad = ad;
        this.urls = urls;
    }

    public final ThirdPartyDownloader setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public final void start() {
        if (urls.isEmpty() || TextUtils.isEmpty(urls.get(0))) {
            callback.onFailure();
            return;
        }
        HttpTask task = new HttpGetTask(new HttpRequest(urls.get(0), (String) null));
        task.setCallback(this);
        TaskExecutor.getInstance().execute(task);
    }

    @Override
    public final void onStart(HttpTask task) {
    }

    @Override
    public final void onData(int responseCode, byte[] receivedBytes) {
        String path = "";
        try {
            path = new JSONObject(new String(receivedBytes, "UTF-8")).optString("path");
        } catch (Exception e) {
            AkLogUtils.logThrowable(e);
        }
        if (TextUtils.isEmpty(path)) {
            callback.onFailure();
        } else {
            AkLogUtils.logDebug("third party download " + ad.getConfig().getUniqueKey() + ":" + path);
            callback.onSuccess(path, urls.get(0));
        }
    }

    @Override
    public final void onResponseCode(HttpTask httpTask, int responseCode) {
        callback.onFailure();
    }

    @Override
    public final void onError(HttpTask task, Throwable error, String msg) {
        callback.onFailure();
    }
}
