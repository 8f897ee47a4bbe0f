/*
 * Mutable bean for one ad platform placement: app key, platform ad space id, platform id and ad
 * count. AdRequest reads it: resolveAdCount treats a negative ad count as 1 and keeps 0 as 0, and
 * getPlacementType returns the plId.
 */
package com.ak.torch.base.bean;

/**
 * 广告位信息
 */
public final class AdPlacement {

    /**
     * 广告平台的应用唯一标识
     */
    private String appKey;

    /**
     * 广告平台的广告位ID
     */
    private String adSpaceId;

    /**
     * 广告平台id
     */
    private int plId;

    /**
     * 广告数量
     */
    private int adCount;

    public final String getAppKey() {
        return appKey;
    }

    public final void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public final String getAdSpaceId() {
        return adSpaceId;
    }

    public final void setAdSpaceId(String adSpaceId) {
        this.adSpaceId = adSpaceId;
    }

    public final int getPlId() {
        return plId;
    }

    public final void setPlId(int plId) {
        this.plId = plId;
    }

    public final int getAdCount() {
        return adCount;
    }

    public final void setAdCount(int adCount) {
        this.adCount = adCount;
    }

}
