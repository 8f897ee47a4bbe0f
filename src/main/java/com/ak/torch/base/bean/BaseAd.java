/*
 * Base for a platform's parsed ad. Each constructor sets requestInfo and json, then calls the
 * subclass's parseConfig to get an AdItem, then builds the AdEntity from both. That order matters
 * because buildEntity reads both config and requestInfo. The JSON-only constructor restores the
 * request context from the "torchext" entry and the other constructor writes it there, so saved
 * JSON can be reloaded.
 */
package com.ak.torch.base.bean;

import android.support.annotation.NonNull;

import com.ak.base.utils.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抽象基本数据模型
 */
public abstract class BaseAd {

    protected AdRequestInfo requestInfo;

    protected JSONObject json;

    private AdItem config;

    private AdEntity entity;

    public BaseAd(JSONObject json) {
        requestInfo = new AdRequestInfo(JsonUtil.getJsonObject(json, "torchext"));
        this.json = json;
        // parseConfig runs inside this constructor, before any subclass field initializers, so
        // implementations can rely only on the argument and the fields set above.
        this.config = parseConfig(this.json);
        buildEntity();
    }

    public BaseAd getFallback() {
        return null;
    }

    /**
     * @param requestInfo 广告请求参数
     * @param json        原始JSON
     */
    public BaseAd(@NonNull AdRequestInfo requestInfo, JSONObject json)
            throws JSONException {
        this.requestInfo = requestInfo;
        this.json = json;
        // Writes into the caller's JSON object itself, so the stored ad JSON carries the request
        // context.
        this.json.put("torchext", this.requestInfo.getJson());
        this.config = parseConfig(this.json);
        buildEntity();
    }

    @NonNull
    protected abstract AdItem parseConfig(JSONObject raw);

    public final AdItem getConfig() {
        return config;
    }

    public final JSONObject getJson() {
        return json;
    }

    public final AdRequestInfo getRequestInfo() {
        return requestInfo;
    }

    private void buildEntity() {
        entity = new AdEntity(requestInfo.getAppKey(), requestInfo.getTorchSpaceId(),
                requestInfo.getAdSpaceId(), config.getPlId(), config.isReserved())
                .setMaterialInfo(config.getMaterialInfo())
                .setUniqueKey(config.getUniqueKey())
                .setActionType(config.getStyle())
                .setNativeData(config.getNativeData())
                .setAdId(config.getAdId())
                .setExtraJson(config.getExtJson())
                .setCacheType(requestInfo.getCacheType())
                .setExtInfo(config.getComponentInfo())
                .setComponentText(config.getComponentText())
                .setHasComponentInfo(config.hasComponentInfo())
                .setPosition(requestInfo.getIndex())
                .setReqId(requestInfo.getReqId());
    }

    public final AdEntity getEntity() {
        if (entity == null) {
            buildEntity();
        }
        return entity;
    }
}
