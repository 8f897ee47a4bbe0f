/*
 * Describes one ad request. The requested count and a UUID request id are fixed at construction;
 * an ad space, placement and config are attached through chainable setters. getAdSpace,
 * getPlacement and getConfig return a fresh empty object when nothing was set. getSpaceId,
 * getPlacementType and resolveAdCount read the fields directly, so the matching setter must have
 * been called first.
 */
package com.ak.torch.base.bean;

import android.support.annotation.NonNull;

import com.ak.base.utils.DeviceInfo;
import com.ak.torch.shell.base.TorchAdSpace;

/**
 * 广告请求
 */
public final class AdRequest {

    /**
     * 广告的数量
     */
    private int adNum = -1;

    private int flags;


    /**
     * 广告位信息
     */
    private AdPlacement placement;

    private TorchAdSpace adSpace;

    /**
     * 广告请求标识
     */
    private String requestId;

    private AdConfig config;

    /**
     * @param adNum 广告数量
     */
    public AdRequest(int adNum) {
        this.adNum = adNum;
        this.requestId = DeviceInfo.generateUuid();
    }

    public final AdRequest setAdSpace(@NonNull TorchAdSpace adSpace) {
        this.adSpace = adSpace;
        return this;
    }

    public final AdRequest setConfig(@NonNull AdConfig config) {
        this.config = config;
        return this;
    }

    public final AdRequest setPlacement(@NonNull AdPlacement placement) {
        this.placement = placement;
        return this;
    }

    public final String getSpaceId() {
        return adSpace.getmAdSpaceId();
    }

    /**
     * 取最小值
     *
     * @param maxAdNum 支持的最大广告数量
     * @return 实际的请求数量
     */
    public final int resolveAdCount(int maxAdNum) {
        // A positive ad space count wins; otherwise the placement's count is used, with negatives
        // read as 1; the result is then capped at maxAdNum. For example, space count 0, placement
        // count -1 and max 3 give 1, while space count 5 with max 3 gives 3.
        int num = adSpace.getmAdNum() > 0 ? adSpace.getmAdNum() :
                placement.getAdCount() < 0 ? 1 : placement.getAdCount();
        return num > maxAdNum ? maxAdNum : num;
    }

    /**
     * 获取adSpace数据，使用空的对象避免空指针异常
     *
     * @return AdSpace数据
     */
    public final TorchAdSpace getAdSpace() {
        return adSpace == null ? new TorchAdSpace("") : adSpace;
    }

    public final int getPlacementType() {
        return placement.getPlId();
    }

    public final AdConfig getConfig() {
        // Without a set config, each call builds a new AdConfig, and each one carries its own
        // newly generated session id.
        return config == null ? new AdConfig() : config;
    }

    public final int getRequestCount() {
        return adNum;
    }

    /**
     * 获取广告位数据，使用空的对象避免空指针异常
     *
     * @return 广告位数据
     */
    public final AdPlacement getPlacement() {
        return placement == null ? new AdPlacement() : placement;
    }

    public final String getRequestId() {
        return requestId;
    }

    public final int getFlags() {
        return flags;
    }

    public final void setFlags(int flags) {
        this.flags = flags;
    }
}
