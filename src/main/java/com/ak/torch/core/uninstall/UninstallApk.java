package com.ak.torch.core.uninstall;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已下载未安装的 apk 记录
 */
public final class UninstallApk {
    public String key;
    public String beanKey;
    public String appKey;
    public int notifyId;
    public long time;

    public UninstallApk(String key, String beanKey, String appKey, int notifyId, long time) {
        this.key = key;
        this.beanKey = beanKey;
        this.appKey = appKey;
        this.notifyId = notifyId;
        this.time = time;
    }

    public static UninstallApk fromJson(JSONObject json) {
        return new UninstallApk(json.optString("key"), json.optString("beanKey"), json.optString("appKey"),
                json.optInt("notifyId"), json.optLong("time"));
    }

    final JSONObject toJson() throws JSONException {
        return new JSONObject().put("key", key).put("beanKey", beanKey).put("appKey", appKey)
                .put("notifyId", notifyId).put("time", time);
    }
}
