/*
 * Serves the next ad platform for an aggregated ad space as an AdPlacement, for up to
 * SdkConfig.maxRetryCount calls. The dispatcher holder is built on the first call and reused after
 * that. The map from platform id to app key is built on the first hit from the config's app keys.
 * Calling clear gives back one attempt.
 */
package com.ak.torch.strategy;

import com.ak.base.log.AkLogUtils;
import com.ak.torch.base.bean.AdPlacement;
import com.ak.torch.base.config.SdkConfig;
import com.ak.torch.core.request2.ConfigCache;
import com.ak.torch.strategy.config.AdPlatform;
import com.ak.torch.strategy.config.AppKey;
import com.ak.torch.strategy.config.ConfigManager;

import java.util.HashMap;
import java.util.List;

/**
 * 聚合策略模块第一入口类
 */
public final class StrategyModule implements ConfigCache {
    private ConfigManager configManager;
    private DispatcherHolder dispatcherHolder;
    /*
     * 已请求广告平台的次数，超过上限后直接返回null
     */
    private int requestCount = 0;
    /**
     * Built once from the config's app keys. If a plId repeats in the config, the last app key
     * wins; a plId with no app key gives a null app key.
     */
    private HashMap<Integer, String> plIdToAppKey;

    public StrategyModule() {
        configManager = new ConfigManager();
    }

    /**
     * 按策略返回下一个广告平台，请求次数超过上限时返回null
     */
    @Override
    public final AdPlacement getSpaceInfo(String adSpaceId) {
        AdPlacement item = null;
        if (requestCount < SdkConfig.maxRetryCount) {
            requestCount++;
            if(dispatcherHolder == null)
                dispatcherHolder = new DispatcherHolder(adSpaceId, configManager);

            // next returns null once the dispatcher has nothing left to offer; that case is logged
            // and null is returned.
            AdPlatform platform = dispatcherHolder.getDispatcher().next();
            if (platform != null) {
                item = new AdPlacement();
                item.setAdSpaceId(platform.getSpaceId());

                int plId = platform.getPlId();
                // 按平台id从appkeys中查找对应的appkey
                if(plIdToAppKey == null) {
                    plIdToAppKey = new HashMap<>();
                    List<AppKey> appKeys = configManager.getAppKeys();
                    for (AppKey appkey : appKeys) {
                        plIdToAppKey.put(appkey.getPlId(), appkey.getAppKey());
                    }
                }
                item.setAppKey(plIdToAppKey.get(plId));

                item.setPlId(platform.getPlId());
                item.setAdCount(platform.getAdCount());
                AkLogUtils.logDebug("strategy return, is isProportion:" + dispatcherHolder.hasProportion() + " ,plId:" + item.getPlId() + " ,torchSpaceId:" + platform.getAdSpaceKey());
            } else {
                AkLogUtils.logDebug("\u7b56\u7565\u6a21\u5757\u5404\u5e7f\u544a\u5e73\u53f0\u672a\u547d\u4e2d");
            }
        } else {
            AkLogUtils.logDebug("\u7b56\u7565\u6a21\u5757\u8bf7\u6c42\u6b21\u6570\u8d85\u8fc7\u9650\u5236:" + SdkConfig.maxRetryCount);
        }
        return item;
    }

    @Override
    public boolean hasConfig(String adSpaceId) {
        List<AdPlatform> adSpaces = configManager.getAdSpaceList(adSpaceId);

        // True only when at least one platform for this ad space survived parsing and filtering.
        return adSpaces.size() > 0;
    }

    @Override
    public void clear() {
        requestCount--;
    }
}
