package com.ak.torch.base.bean;

/**
 * 广告位信息
 */
public final class AdPlacement {

    /**
     * 广告位ID
     */
    private String spaceId;

    private String url;

    /**
     * 广告平台id
     */
    private int plId;

    /**
     * 广告数量
     */
    private int adCount;

    public final String getSpaceId() {
        return spaceId;
    }

    public final void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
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
