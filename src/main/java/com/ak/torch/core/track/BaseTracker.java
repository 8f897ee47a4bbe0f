package com.ak.torch.core.track;

import com.ak.base.net.HttpCallback;
import com.ak.base.net.HttpTask;
import com.ak.torch.base.bean.TrackingUrls;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 第三方监测（广告数据中的 tk_* 地址）：按事件取地址，替换宏后逐个 GET
 */
public abstract class BaseTracker implements HttpCallback {
    protected final List<String> urls = new ArrayList<>();

    public BaseTracker(int event, TrackingUrls trackingUrls) {
        addUrls(urlsOf(event, trackingUrls));
    }

    static List<String> urlsOf(int event, TrackingUrls t) {
        switch (event) {
            case 10:
                return t.getImpressionUrls();
            case 11:
                return t.getSlideImpressionUrls();
            case 21:
            case 22:
                return t.getClickUrls();
            case 31:
                return t.getCloseUrls();
            case 41:
                return t.getDownloadClickUrls();
            case 42:
                return t.getDownloadStartUrls();
            case 43:
                return t.getDownloadDoneUrls();
            case 51:
                return t.getInstallUrls();
            case 61:
                return t.getActivateUrls();
            case 65:
                return t.getOpenUrls();
            case 71:
                return t.getDeeplinkSuccessUrls();
            case 72:
                return t.getDeeplinkFailUrls();
            case 81:
                return t.getVideoStartUrls();
            case 82:
                return t.getVideoPauseUrls();
            case 83:
                return t.getVideoResumeUrls();
            case 84:
                return t.getVideoExitUrls();
            case 85:
                return t.getVideoCompleteUrls();
            default:
                return null;
        }
    }

    public BaseTracker addUrls(List<String> urlList) {
        if (urlList != null) {
            urls.addAll(urlList);
        }
        return this;
    }

    public final BaseTracker setTrackUrls(List<String> urlList) {
        urls.clear();
        return addUrls(urlList);
    }

    /**
     * 发送前替换宏
     */
    public void build() {
    }

    public final void report() {
        build();
        for (String url : urls) {
            HttpTracker.send(url, "", false, false, false, "", this);
        }
    }

    public static void replaceParams(List<String> urlList, Map<String, Object> params) {
        for (int i = 0; i < urlList.size(); i++) {
            String url = urlList.get(i);
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                url = url.replace(entry.getKey(), String.valueOf(entry.getValue()));
            }
            urlList.set(i, url);
        }
    }

    @Override
    public void onStart(HttpTask task) {
    }

    @Override
    public void onData(int responseCode, byte[] receivedBytes) {
    }

    @Override
    public void onResponseCode(HttpTask httpTask, int responseCode) {
    }

    @Override
    public void onError(HttpTask task, Throwable error, String msg) {
    }
}
