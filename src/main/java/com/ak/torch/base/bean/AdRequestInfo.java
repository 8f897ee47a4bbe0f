/*
 * Carries the request context stored alongside each ad: app key, space ids, request id, creation
 * time, index, ad type and cache flag. It is either read back from a JSON object, with defaults
 * for missing keys, or built from values and written into a new JSON object under the same keys,
 * so the two constructors round-trip. BaseAd keeps this object's JSON under the "torchext" key of
 * the ad JSON.
 */
package com.ak.torch.base.bean;

import com.ak.base.utils.JsonUtil;

import org.json.JSONObject;

/**
 * 广告请求参数
 */
public final class AdRequestInfo {

    /**
     * 应用的唯一标识
     */
    private String appKey;

    /**
     * 广告位ID
     */
    private String torchSpaceId;

    /**
     * 广告源渠道对应的广告位ID
     */
    private String adSpaceId;

    /**
     * 请求唯一标识
     */
    private String reqId;

    /**
     * 创建时间
     */
    private long createTime;

    /**
     * 广告的索引
     */
    private int index;

    /**
     * 广告的类型
     */
    private int adType;

    /**
     * 是否缓存，0:不是缓存使用，1：是缓存使用
     */
    private int cacheType;

    private JSONObject json;

    public AdRequestInfo(JSONObject json) {
        // A null object leaves every field at its Java default, so adType is 0 rather than the
        // parsed default of 3, and json stays null, so getJson then hands out a new empty object
        // on each call.
        if (json != null) {
            appKey = json.optString("appkey", "");
            torchSpaceId = json.optString("torchspaceid", "");
            adSpaceId = json.optString("adspaceid", "");
            reqId = json.optString("reqid", "");
            createTime = json.optLong("createtime", 0);
            index = json.optInt("index", 0);
            adType = json.optInt("adtype", 3);
            cacheType = json.optInt("cacheType", 0);
            this.json = json;
        }
    }

    public AdRequestInfo(String appKey, String torchSpaceId, String adSpaceId, String reqId,
                         long createTime, int index, int adType) {
        this.appKey = appKey;
        this.torchSpaceId = torchSpaceId;
        this.adSpaceId = adSpaceId;
        this.reqId = reqId;
        this.createTime = createTime;
        this.index = index;
        this.adType = adType;
        // A request built from values starts uncached; markCached is the only shown way to set 1.
        this.cacheType = 0;

        json = new JSONObject();
        JsonUtil.put(json, "appkey", this.appKey);
        JsonUtil.put(json, "torchspaceid", this.torchSpaceId);
        JsonUtil.put(json, "adspaceid", this.adSpaceId);
        JsonUtil.put(json, "reqid", this.reqId);
        JsonUtil.put(json, "createtime", this.createTime);
        JsonUtil.put(json, "index", this.index);
        JsonUtil.put(json, "adtype", this.adType);
        JsonUtil.put(json, "cacheType", this.cacheType);
    }

    public final String getAppKey() {
        return appKey;
    }

    public final String getTorchSpaceId() {
        return torchSpaceId;
    }

    public final String getReqId() {
        return reqId;
    }

    public final long getCreateTime() {
        return createTime;
    }

    public final int getIndex() {
        return index;
    }

    public final String getAdSpaceId() {
        return adSpaceId;
    }

    public final int getAdType() {
        return adType;
    }

    public final int getCacheType() {
        return cacheType;
    }

    public final void markCached() {
        this.cacheType = 1;
        // Keeps the stored JSON in step with the field so the flag survives a later rebuild from
        // JSON; when json is null, the write goes to a throwaway object.
        JsonUtil.put(getJson(), "cacheType", this.cacheType);
    }

    public final JSONObject getJson() {
        return json == null ? new JSONObject() : json;
    }

}
