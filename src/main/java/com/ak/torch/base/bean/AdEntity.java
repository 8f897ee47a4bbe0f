/*
 * Flat description of one loaded ad. App key, space ids, platform id and cache flag are fixed at
 * construction. Request id, position, native data, material, extension info and extra JSON are
 * attached later through chainable setters that return this. BaseAd fills one from its parsed
 * AdItem and AdRequestInfo, and create() builds a bare one from an AdRequest. Several getters
 * create an empty object or string on first read, so those never return null, and getAdId derives
 * and caches a hash when no id was set.
 */
package com.ak.torch.base.bean;

import android.text.TextUtils;

import com.ak.base.crypto.Md5Util;

import org.json.JSONObject;

/**
 * 广告实体
 */
public final class AdEntity {

    private String appKey;
    private String torchSpaceId;
    private String adSpaceId;
    private int plId;
    private boolean cached;

    /**
     * Stays -1 until setActionType is called; BaseAd sets it from the ad item's style.
     */
    private int actionType = -1;

    private int position;
    private boolean hasComponentInfo = false;
    /**
     * Stays 0 unless a cache type is copied in; BaseAd copies AdRequestInfo's value, which
     * markCached turns into 1.
     */
    private int cacheType = 0;
    private String reqId;
    private String uniqueKey;
    private String adId;
    private JSONObject extraJson;
    private AdExtInfo extInfo;
    private String componentText;
    private NativeAdData nativeData;
    private AdMeta materialInfo;

    public AdEntity(String appKey, String torchSpaceId, String adSpaceId, int plId, boolean cached) {
        this.appKey = appKey;
        this.torchSpaceId = torchSpaceId;
        this.adSpaceId = adSpaceId;
        this.plId = plId;
        this.cached = cached;
    }

    public final boolean isCached() {
        return cached;
    }

    public final String getAppKey() {
        return appKey;
    }

    public final String getTorchSpaceId() {
        return torchSpaceId;
    }

    public final String getAdSpaceId() {
        return adSpaceId;
    }

    public final int getPlId() {
        return plId;
    }

    /**
     * 获取请求唯一标识
     *
     * @return 请求唯一标识
     */
    public final String getReqId() {
        return reqId;
    }

    public final AdEntity setReqId(String reqId) {
        this.reqId = reqId;
        return this;
    }

    /**
     * 获取广告唯一标识
     *
     * @return 广告唯一标识
     */
    public final String getUniqueKey() {
        return uniqueKey;
    }

    public final AdEntity setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
        return this;
    }

    /**
     * 由原生数据的标题或内容图片生成，结果会被缓存
     */
    public final String getAdId() {
        // An id passed to setAdId, even an empty one, is kept as is; derivation only runs while
        // the field is null, and then nativeData must already be set.
        if (adId == null) {
            if (!TextUtils.isEmpty(nativeData.getTitle())) {
                adId = nativeData.getTitle();
            } else if (!TextUtils.isEmpty(nativeData.getContentImg())) {
                adId = nativeData.getContentImg();
            }
            // If neither a title nor a content image is present, the empty string is cached so
            // later calls skip the lookup; otherwise the id is the MD5 of the chosen text, which
            // is the title when both are set.
            if (adId == null) {
                adId = "";
            } else {
                adId = Md5Util.md5(adId);
            }
        }
        return adId;
    }

    public final AdEntity setAdId(String adId) {
        this.adId = adId;
        return this;
    }

    /**
     * 获取原生广告结构数据
     */
    public final JSONObject getNativeJson(boolean refer) {
        // Passing true returns the copy with the values as received; false returns the copy whose
        // media fields may point at local files.
        return nativeData.getJson(refer);
    }

    public final AdEntity setNativeData(NativeAdData nativeData) {
        this.nativeData = nativeData;
        return this;
    }

    public final AdMeta getMaterialInfo() {
        if (materialInfo == null) {
            materialInfo = new AdMeta();
        }
        return materialInfo;
    }

    public final AdEntity setMaterialInfo(AdMeta materialInfo) {
        this.materialInfo = materialInfo;
        return this;
    }

    public final int getActionType() {
        return actionType;
    }

    public final AdEntity setActionType(int actionType) {
        this.actionType = actionType;
        return this;
    }

    public final AdExtInfo getExtInfo() {
        if (extInfo == null) {
            extInfo = new AdExtInfo();
        }
        return extInfo;
    }

    public final AdEntity setExtInfo(AdExtInfo extInfo) {
        this.extInfo = extInfo;
        return this;
    }

    public final JSONObject getExtraJson() {
        if (extraJson == null) {
            extraJson = new JSONObject();
        }
        return extraJson;
    }

    public final AdEntity setExtraJson(JSONObject extraJson) {
        this.extraJson = extraJson;
        return this;
    }

    public final String getComponentText() {
        if (componentText == null) {
            componentText = "";
        }
        return componentText;
    }

    public final AdEntity setComponentText(String componentText) {
        this.componentText = componentText;
        return this;
    }

    public final int getPosition() {
        return position;
    }

    public final AdEntity setPosition(int position) {
        this.position = position;
        return this;
    }

    public final boolean hasComponentInfo() {
        return hasComponentInfo;
    }

    public final AdEntity setHasComponentInfo(boolean hasComponentInfo) {
        this.hasComponentInfo = hasComponentInfo;
        return this;
    }

    public final int getCacheType() {
        return cacheType;
    }

    public final AdEntity setCacheType(int cacheType) {
        this.cacheType = cacheType;
        return this;
    }

    public static AdEntity create(AdRequest request) {
        // Builds an uncached entity. getSpaceId reads the request's ad space directly and
        // getPlacementType reads its placement directly, so both must have been set on the
        // request; the app key and ad space id come through the null-safe getPlacement.
        return new AdEntity(request.getPlacement().getAppKey(), request.getSpaceId(), request.getPlacement().getAdSpaceId(),
                request.getPlacementType(), false);
    }
}
