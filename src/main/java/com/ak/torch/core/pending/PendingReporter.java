package com.ak.torch.core.pending;

import com.ak.torch.base.bean.AdPlacement;
import com.ak.torch.core.dispatch.AdDispatcher;
import com.ak.torch.strategy.PlatformListProvider;

/**
 * 按配置初始化各第三方平台
 */
public final class PendingReporter {
    public static void reportPending() {
        PendingProvider provider = new PlatformListProvider();
        for (AdPlacement item : provider.getPendingItems()) {
            AdDispatcher.getInstance().invoke(102013, item.getPlId(), item.getAppKey());
        }
    }
}
