package com.ak.torch.strategy;

import java.util.HashMap;

/**
 * 各聚合广告位（及其下各平台）已分配的请求次数
 */
final class AdRequestCount {
    private static final AdRequestCount instance = new AdRequestCount();
    private final HashMap<String, Integer> counts = new HashMap<>();

    static AdRequestCount getInstance() {
        return instance;
    }

    final synchronized int getCount(String key) {
        Integer count = counts.get(key);
        return count == null ? 0 : count;
    }

    final synchronized void record(String key) {
        counts.put(key, getCount(key) + 1);
    }
}
