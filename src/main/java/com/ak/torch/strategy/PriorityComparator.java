/*
 * Orders platforms by share, largest first, then by priority, smallest first. For example, shares
 * 30 and 10 put the 30 first, and equal shares with priorities 1 and 2 put priority 1 first.
 */
package com.ak.torch.strategy;

import com.ak.torch.strategy.config.AdPlatform;

import java.util.Comparator;

/**
 * 按照流量占比对H5平台进行从大到小排序，占比相同时按优先级从小到大
 */
final class PriorityComparator implements Comparator<AdPlatform> {
    @Override
    public int compare(AdPlatform o1, AdPlatform o2) {
        if (o1.getProportion() == o2.getProportion())
            return o1.getPriority() - o2.getPriority();

        return o2.getProportion() > o1.getProportion() ? 1 : -1;
    }
}
