/*
 * Hands out the ad space's platforms one at a time in comparator order, each at most once. The
 * queue is filled only from the constructor, so next returns null once it drains. DispatcherHolder
 * uses this class only when every share is 0, so the order is by priority, smallest first.
 */
package com.ak.torch.strategy;

import com.ak.torch.strategy.config.AdPlatform;
import com.ak.torch.strategy.config.ConfigManager;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.List;
import java.util.Queue;

final class PriorityDispatcher implements Dispatcher {
    private Queue<AdPlatform> queue;

    private String adSpaceId;
    private ConfigManager configManager;

    /**
     * 按照优先级投放策略
     */
    public PriorityDispatcher(String adSpaceId, ConfigManager configManager) {
        this.adSpaceId = adSpaceId;
        this.configManager = configManager;

        fillQueue();
    }

    /**
     * 根据获取到的H5聚合广告位数据，填充到待投放队列
     */
    private void fillQueue() {
        // The guard always passes here, because the queue is still null when the constructor makes
        // this single call.
        if (queue == null || queue.size() <= 0) {
            queue = new ArrayDeque<AdPlatform>();
            List<AdPlatform> adItems = configManager.getAdSpaceList(adSpaceId);
            //按照优先级进行排序
            Collections.sort(adItems, new PriorityComparator());

            //依次放入待投放队列
            for (AdPlatform platform : adItems) {
                queue.offer(platform);
            }
        }
    }


    @Override
    public AdPlatform next() {
        return queue.poll();
    }
}
