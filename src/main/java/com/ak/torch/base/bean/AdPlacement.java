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
     * 广告位宽
     */
    private int width;

    /**
     * 广告位高
     */
    private int height;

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

    public final int getWidth() {
        return width;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final int getHeight() {
        return height;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

}
