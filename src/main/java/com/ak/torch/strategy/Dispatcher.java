package com.ak.torch.strategy;

import com.ak.torch.strategy.config.AdPlatform;

/**
 * 投放策略：依次给出下一个要请求的广告平台，没有时为null
 */
interface Dispatcher {
    AdPlatform next();
}
