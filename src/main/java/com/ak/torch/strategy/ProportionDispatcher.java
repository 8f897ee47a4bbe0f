/*
 * Spreads requests across platforms so that each platform's observed share of served requests
 * tracks its configured share of totalWeight. The counts live in the AdRequestCount singleton,
 * keyed by the ad space id and by the ad space id joined with the platform's space id, so they
 * outlive this dispatcher.
 */
package com.ak.torch.strategy;

import com.ak.base.log.AkLogUtils;
import com.ak.torch.strategy.config.AdPlatform;
import com.ak.torch.strategy.config.ConfigManager;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;

public final class ProportionDispatcher implements Dispatcher {
    /**
     * Sum of the positive shares queued in fillQueue. A platform's target fraction is its share
     * divided by this sum.
     */
    private double totalWeight = 0;

    private Queue<AdPlatform> queue;

    private String adSpaceId;
    private ConfigManager configManager;

    /**
     * 按照流量分配策略
     */
    public ProportionDispatcher(String adSpaceId, ConfigManager configManager) {
        this.adSpaceId = adSpaceId;
        this.configManager = configManager;

        fillQueue();
    }

    /**
     * 根据获取到的H5聚合广告位数据，填充到待投放队列
     */
    private void fillQueue() {
        queue = new ArrayDeque<>();
        List<AdPlatform> adItems = configManager.getAdSpaceList(adSpaceId);
        if (adItems == null) {
            adItems = new ArrayList<>();
        }
        // 首先按照流量占比从大到小排序
        Collections.sort(adItems, new PriorityComparator());
        for (AdPlatform platform : adItems) {
            // 如果流量大于0才放入待投放队列中
            if (platform.getProportion() > 0) {
                totalWeight = totalWeight + platform.getProportion();
                queue.offer(platform);
            }
        }
    }

    @SuppressWarnings({"ResultOfMethodCallIgnored", "ConstantConditions"})
    @Override
    public AdPlatform next() {
        AdPlatform ad = null;
        // Holds every platform polled in this call so they can be appended back afterwards. The
        // queue therefore ends up rotated: [A,B,C] with a hit on B becomes [C,A,B].
        Queue<AdPlatform> existAdQueue = new ArrayDeque<>();
        try {
            while (!queue.isEmpty()) {
                AdPlatform head = queue.poll();
                existAdQueue.offer(head);

                // <<1>> 计算该广告网的展示比例
                double currProportion;
                double currRequestCnt = AdRequestCount.getInstance().getCount(adSpaceId);
                // Before the first recorded request every share counts as 0, so the first queued
                // platform wins.
                if (currRequestCnt == 0) {
                    currProportion = 0;
                } else {
                    String h5Sid = head.getSpaceId();
                    double currAdCnt = AdRequestCount.getInstance().getCount(adSpaceId + h5Sid);
                    currProportion = currAdCnt / currRequestCnt;
                }
                // <<2>> 根据展示比例，决策展示该广告网
                boolean hitAd = currProportion <= (head.getProportion() / totalWeight);
                if (hitAd) {
                    ad = head;
                    break;
                }
            }
            // Counters are recorded only on a hit, so a null result leaves them unchanged.
            if (ad != null) {
                AdRequestCount.getInstance().record(adSpaceId);
                String h5Sid = ad.getSpaceId();
                AdRequestCount.getInstance().record(adSpaceId + h5Sid);
            }
            queue.addAll(existAdQueue);
        } catch (Throwable t) {
            AkLogUtils.logDebug("\u6309\u6d41\u91cf\u5206\u914d\u51fa\u73b0\u5f02\u5e38");
            AkLogUtils.logThrowable(t);
        }

        return ad;
    }
}
