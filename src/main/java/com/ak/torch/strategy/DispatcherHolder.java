/*
 * Picks which dispatch strategy serves one aggregated ad space: a ProportionDispatcher when any
 * configured platform has a traffic share, otherwise a PriorityDispatcher. The dispatcher is built
 * on first use and cached, so later config changes do not switch strategy for this holder.
 */
package com.ak.torch.strategy;

import com.ak.torch.strategy.config.AdPlatform;
import com.ak.torch.strategy.config.ConfigManager;

final class DispatcherHolder {
    private String adSpaceId;
    private ConfigManager configManager;
    private Dispatcher dispatcher;

    public DispatcherHolder(String adSpaceId, ConfigManager configManager) {
        this.adSpaceId = adSpaceId;
        this.configManager = configManager;
    }

    /**
     * 判断各广告网是否有配置流量
     *
     * @return 是否配置流量
     */
    public final boolean hasProportion() {
        // One platform with a positive share is enough, because getProportion already reports
        // negatives as 0. An empty list yields false.
        for (AdPlatform platform : configManager.getAdSpaceList(adSpaceId)) {
            if(platform.getProportion() != 0)
                return true;
        }
        return false;
    }

    public final Dispatcher getDispatcher(){
        if(null == dispatcher){
            if(hasProportion())
                dispatcher = new ProportionDispatcher(adSpaceId, configManager);
            else
                dispatcher = new PriorityDispatcher(adSpaceId, configManager);
        }
        return dispatcher;
    }
}
