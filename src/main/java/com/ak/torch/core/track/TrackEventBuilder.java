package com.ak.torch.core.track;

import android.graphics.Point;
import android.view.View;

import com.ak.base.log.AkLogUtils;
import com.ak.torch.base.bean.AdEntity;
import com.ak.torch.base.config.SdkConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 自身的事件上报：10/11 曝光，21 点击，31 关闭，41-47 下载，51 安装，61 激活，65 打开，81-85 视频，91 链接；
 * 请求结果为事件 1
 */
public final class TrackEventBuilder {
    static final String URL = "https://sdkcloud.example/log/event";

    private final JSONObject params = new JSONObject();

    public TrackEventBuilder(AdEntity entity, int event, int action, int status) {
        put("event", event).put("action", action).put("status", status)
                .put("spaceid", entity.getAppKey()).put("adid", entity.getTorchSpaceId())
                .put("adtype", entity.getPlId()).put("cached", entity.isCached());
    }

    public TrackEventBuilder(String torchSpaceId, String plSpaceId, String plAppId, int plId, String requestId) {
        put("event", 1).put("spaceid", torchSpaceId).put("pl_spaceid", plSpaceId)
                .put("pl_appid", plAppId).put("pl_id", plId).put("reqid", requestId);
    }

    private TrackEventBuilder put(String key, Object value) {
        put(params, key, value);
        return this;
    }

    static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            AkLogUtils.logThrowable(e);
        }
    }

    /**
     * 补上公共参数后 POST 到上报地址
     */
    static void post(String url, JSONObject json) {
        put(json, "appid", SdkConfig.appId);
        put(json, "sdkv", SdkConfig.getSdkVersion());
        put(json, "time", System.currentTimeMillis());
        HttpTracker.send(url, json.toString(), true, true, false, "", null);
    }

    public final TrackEventBuilder setCacheType(int cacheType) {
        return put("cachetype", cacheType);
    }

    public final TrackEventBuilder setCacheStatus(int cacheStatus) {
        return put("cachestatus", cacheStatus);
    }

    public final TrackEventBuilder setVisible(boolean visible) {
        return put("visible", visible ? 1 : 0);
    }

    public final TrackEventBuilder setTouchPoints(View view, Point down, Point up) {
        if (view != null) {
            put("w", view.getWidth()).put("h", view.getHeight());
        }
        if (down != null && up != null) {
            put("dx", down.x).put("dy", down.y).put("ux", up.x).put("uy", up.y);
        }
        return this;
    }

    public final TrackEventBuilder setViewTime(int viewTime) {
        return put("viewtime", viewTime);
    }

    public final TrackEventBuilder setDislikeLevel(int level) {
        return put("dislike", level);
    }

    public final TrackEventBuilder setActionClick() {
        return put("actionclick", 1);
    }

    public final TrackEventBuilder setRequestInfo(int reqTimes, int adCount, int loadCount, int failed,
                                                  int errCode, String errMsg, long startTime, String sessionId) {
        return put("reqtimes", reqTimes).put("adcount", adCount).put("loadcount", loadCount)
                .put("failed", failed).put("errcode", errCode).put("errmsg", errMsg)
                .put("cost", System.currentTimeMillis() - startTime).put("session", sessionId);
    }

    public final TrackEventBuilder setLinkAction(String url, int action) {
        return put("link", url).put("linkaction", action);
    }

    public final TrackEventBuilder setInstallInfo(int stage, int checkResult, int installResult) {
        return put("stage", stage).put("check", checkResult).put("install", installResult);
    }

    public final TrackEventBuilder setError(int errCode, String errMsg) {
        return put("errcode", errCode).put("errmsg", errMsg);
    }

    public final TrackEventBuilder setDlStatusType(int type) {
        return put("dlstatus", type);
    }

    public final TrackEventBuilder setAdType(int adType) {
        return put("adtype", adType);
    }

    public final void send() {
        post(URL, params);
    }
}
