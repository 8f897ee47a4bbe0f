/*
 * Contract for one parsed ad as a platform parser exposes it. It covers identity and priority
 * getters; material, native and component data; tracking URLs, expiry and validity; and the
 * callbacks fired around deep links, downloads, installs, opens and activation. BaseAd.parseConfig
 * returns one, and BaseAd copies its values into an AdEntity.
 */
package com.ak.torch.base.bean;

import org.json.JSONObject;

/**
 * 广告数据接口
 */
public interface AdItem {

    boolean isActivate();

    void onDeepLinkResult(boolean resp, int code, String msg);

    TrackingUrls getTrackingUrls();

    String getParam(String path);

    String getAdId();

    String getDownloadKey();

    String getUniqueKey();

    String getDeepLink();

    long getExpiredTime();

    int getPlId();

    int getPriority();

    void onActivated();

    void onOpened();

    boolean isReserved();

    AdMeta getMaterialInfo();

    void setMaterial(AdMeta meta);

    void onDownloadClick(int caller);

    JSONObject getExtJson();

    int getDspId();

    void onDownloadDone(int caller);

    String getComponentText();

    boolean isExpired();

    int getAdType();

    int getStyle();

    void onDownloadStart(int caller);

    AdExtInfo getComponentInfo();

    boolean isInstall();

    /**
     * 广告显示时的处理
     */
    void onInstalled();

    NativeAdData getNativeData();

    String getValidDate();

    /**
     * 是否为缓存模式
     *
     * @return 是否为缓存模式
     */
    boolean hasComponentInfo();
}
