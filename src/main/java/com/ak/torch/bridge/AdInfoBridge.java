package com.ak.torch.bridge;

import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.strategy.PlatformListProvider;
import com.ak.torch.strategy.StrategyModule;
import com.ak.torch.strategy.config.ConfigLoader;

public class AdInfoBridge implements BridgeObject {

    private static volatile AdInfoBridge instance = null;

    private AdInfoBridge() {
    }

    public static AdInfoBridge getInstance() {
        if (instance == null) {
            synchronized (AdInfoBridge.class) {
                if (instance == null) {
                    instance = new AdInfoBridge();
                }
            }
        }
        return instance;
    }

    @Override
    public Object invoke(int method, Object... args) {
        switch (method) {
            case 102006:
                // 每个加载器一个策略模块（各自记录请求次数）
                return new StrategyModule();
            case 102012:
                return new PlatformListProvider();
            case 103001:
                ConfigLoader.start();
                break;
        }
        return null;
    }
}
