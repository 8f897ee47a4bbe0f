/*
 * Sends the offline splash request for an OfflineSplashJob through an OfflineAdRequest, with this
 * BaseAdLoader receiving the results.
 */
package com.ak.torch.plak.offline;

import com.ak.base.utils.DeviceInfo;
import com.ak.torch.base.bean.AdConfig;
import com.ak.torch.base.bean.AdPlacement;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.bean.BaseAd;
import com.ak.torch.base.config.SdkConfig;
import com.ak.torch.base.util.StringUtil;
import com.ak.torch.core.request2.BaseAdLoader;
import com.ak.torch.plak.nativead.OfflineAdRequest;

import java.util.List;

/**
 * 离线数据请求任务
 */
final class OfflineRequestTask extends BaseAdLoader<List<BaseAd>> {

    private OfflineSplashJob owner;

    OfflineRequestTask(OfflineSplashJob owner, AdRequest request) {
        super(request);
        this.owner = owner;
    }

    @Override
    protected final void doRequest(AdRequest r) {
        // The argument r is not read. An equivalent request is built from the scheduler's ad
        // space, with type 7, an upgraded config and placement id 1, matching the one
        // OfflineSplashJob creates.
        AdRequest request = new AdRequest(7);
        request.setAdSpace(owner.owner.adSpace);
        AdConfig config = new AdConfig();
        config.markUpgraded();
        request.setConfig(config);
        AdPlacement placement = new AdPlacement();
        placement.setPlId(1);
        placement.setAppKey(StringUtil.applyTemplate(SdkConfig.appId, "^ag{1}"));
        placement.setAdSpaceId(StringUtil.applyTemplate(owner.owner.adSpace.getmAdSpaceId(), "^ag{1}"));
        request.setPlacement(placement);
        // A device UUID is generated before the request is sent.
        DeviceInfo.generateUuid();
        new OfflineAdRequest(request, this).request();
    }
}
