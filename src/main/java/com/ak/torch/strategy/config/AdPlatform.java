/*
 * Holds one platform entry of an aggregated ad space, validated from its JSON. pl_id, pl_spaceid,
 * priority and proportion come from the object, while the ad count and the owning ad space key are
 * set afterwards by the parser and ConfigManager.
 */
package com.ak.torch.strategy.config;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5聚合广告位
 */
public final class AdPlatform {

    private JSONObject config;
    private int plId;
    private String spaceId;
    private int proportion = 0;
    private int priority;
    private String adSpaceKey;
    private int adCount;


    /**
     * 初始化H5聚合广告位信息
     *
     * @param config 配置信息 JSONObject
     */
    public AdPlatform(JSONObject config) throws JSONException {
        this.config = config;

        // A null or empty object, a missing or non-positive pl_id, or an empty pl_spaceid throws,
        // and ConfigParser then drops the entry.
        if (this.config == null || !this.config.keys().hasNext()) {
            throw new JSONException("\u5e7f\u544a\u4f4d\u914d\u7f6e\u6587\u4ef6\u683c\u5f0f\u5f02\u5e38");
        }

        plId = this.config.optInt("pl_id");
        spaceId = this.config.optString("pl_spaceid");
        if (TextUtils.isEmpty(spaceId) || plId <= 0) {
            throw new JSONException("\u5e7f\u544a\u4f4d\u914d\u7f6e\u6587\u4ef6\u683c\u5f0f\u5f02\u5e38");
        }

        // A missing priority or proportion becomes 0.
        priority = this.config.optInt("priority");
        proportion = this.config.optInt("proportion", 0);
    }

    public final int getAdCount() {
        return adCount;
    }

    public final void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public final int getPlId() {
        return plId;
    }

    public final String getSpaceId() {
        return spaceId;
    }

    public final int getProportion() {
        // Negative shares read as 0, so they never add weight in ProportionDispatcher.
        return proportion < 0 ? 0 : proportion;
    }

    public final int getPriority() {
        return priority;
    }

    public final String getAdSpaceKey() {
        return adSpaceKey;
    }

    public final void setAdSpaceKey(String adSpaceKey) {
        this.adSpaceKey = adSpaceKey;
    }
}
