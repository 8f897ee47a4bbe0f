package com.ak.torch.base.bean;

import android.text.TextUtils;

import com.ak.base.crypto.Md5Util;

import org.json.JSONObject;

/**
 * 广告实体
 */
public final class AdEntity {

    private String spaceId;
    private String adId;
    private String source;
    private int adType;
    private boolean cached;

    private int slot = -1;

    private int position;
    private boolean clickable = false;
    private int count = 0;
    private String title;
    private String desc;
    private String imageUrl;
    private JSONObject extraJson;
    private AdExtInfo extInfo;
    private String landingUrl;
    private NativeAdData nativeData;
    private AdMeta materialInfo;

    public AdEntity(String spaceId, String adId, String source, int adType, boolean cached) {
        this.spaceId = spaceId;
        this.adId = adId;
        this.source = source;
        this.adType = adType;
        this.cached = cached;
    }

    public final boolean isCached() {
        return cached;
    }

    public final String getSpaceId() {
        return spaceId;
    }

    public final String getAdId() {
        return adId;
    }

    public final String getSource() {
        return source;
    }

    public final int getAdType() {
        return adType;
    }

    /**
     * 获取广告标题
     *
     * @return 广告标题
     */
    public final String getTitle() {
        return title;
    }

    public final AdEntity setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * 获取广告描述
     *
     * @return 广告描述
     */
    public final String getDesc() {
        return desc;
    }

    public final AdEntity setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    /**
     * 由原生数据的标题或内容图片生成，结果会被缓存
     */
    public final String getImageUrl() {
        if (imageUrl == null) {
            if (!TextUtils.isEmpty(nativeData.getTitle())) {
                imageUrl = nativeData.getTitle();
            } else if (!TextUtils.isEmpty(nativeData.getContentImg())) {
                imageUrl = nativeData.getContentImg();
            }
            if (imageUrl == null) {
                imageUrl = "";
            } else {
                imageUrl = Md5Util.md5(imageUrl);
            }
        }
        return imageUrl;
    }

    public final AdEntity setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    /**
     * 获取原生广告结构数据
     */
    public final JSONObject getNativeJson(boolean refer) {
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

    public final int getSlot() {
        return slot;
    }

    public final AdEntity setSlot(int slot) {
        this.slot = slot;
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

    public final String getLandingUrl() {
        if (landingUrl == null) {
            landingUrl = "";
        }
        return landingUrl;
    }

    public final AdEntity setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
        return this;
    }

    public final int getPosition() {
        return position;
    }

    public final AdEntity setPosition(int position) {
        this.position = position;
        return this;
    }

    public final boolean isClickable() {
        return clickable;
    }

    public final AdEntity setClickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public final int getCount() {
        return count;
    }

    public final AdEntity setCount(int count) {
        this.count = count;
        return this;
    }

    public static AdEntity create(AdRequest request) {
        return new AdEntity(request.getPlacement().getSpaceId(), request.getSpaceId(), request.getPlacement().getUrl(),
                request.getPlacementType(), false);
    }
}
