package com.ak.torch.strategy.config;

import org.json.JSONObject;

/**
 * 配置中的平台 app key（appkeys）
 */
public final class AppKey {
    private final int plId;
    private final String appKey;

    public AppKey(JSONObject json) {
        plId = json.optInt("pl_id");
        appKey = json.optString("pl_appkey");
    }

    public final int getPlId() {
        return plId;
    }

    public final String getAppKey() {
        return appKey;
    }
}
