package com.ak.torch.base.bean;

import org.json.JSONObject;

/**
 * 广告数据接口
 */
public interface AdItem {

    boolean isValid();

    void onResult(boolean resp, int code, String msg);

    TrackingUrls getTrackingUrls();

    String getParam(String path);

    String getSpaceId();

    String getAppKey();

    String getAdId();

    String getSource();

    long getCreateTime();

    int getTimeout();

    int getIndex();

    void onClick();

    void onClose();

    boolean isVideo();

    AdMeta getMaterialInfo();

    void setMaterial(AdMeta meta);

    void setType(int type);

    JSONObject getExtJson();

    int getAdNum();

    void setCount(int count);

    String getReqId();

    boolean isExpired();

    int getAdType();

    int getStyle();

    void setStyle(int style);

    AdExtInfo getConfig();

    boolean isClick();

    /**
     * 广告显示时的处理
     */
    void onShow();

    NativeAdData getNativeData();

    String getPackageName();

    /**
     * 是否为缓存模式
     *
     * @return 是否为缓存模式
     */
    boolean isCache();
}
