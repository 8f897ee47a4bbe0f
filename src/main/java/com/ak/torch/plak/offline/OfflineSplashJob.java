/*
 * Periodic job for one ad space: it removes out-of-date offline folders, sends a new offline
 * splash request, records the request time and schedules its own next run through the owning
 * OfflineSplashScheduler.
 */
package com.ak.torch.plak.offline;

import com.ak.base.task.SingleRunTask;
import com.ak.base.storage.FileUtils;
import com.ak.base.utils.TimeUtil;
import com.ak.torch.base.bean.AdConfig;
import com.ak.torch.base.bean.AdPlacement;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.config.SdkConfig;
import com.ak.torch.base.config.SdkPaths;
import com.ak.torch.base.util.StringUtil;

import java.io.File;
import java.text.ParseException;

/**
 * 离线开屏定时请求及数据清理任务
 */
final class OfflineSplashJob extends SingleRunTask {

    final OfflineSplashScheduler owner;

    OfflineSplashJob(OfflineSplashScheduler owner, String name, long interval, boolean immediate) {
        super(name, interval, immediate);
        this.owner = owner;
    }

    @Override
    protected final void onSingleRun() {
        // 清理过期日期的目录
        File dir = new File(SdkPaths.getOnlineDir(owner.adSpace.getmAdSpaceId()));
        // listFiles() returns null for a missing folder, and cleanup is then skipped.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                try {
                    // A folder is deleted when comparing today with its name as yyyy-MM-dd returns
                    // 1. A name that fails to parse throws ParseException, which is printed, and
                    // that entry stays.
                    if (TimeUtil.compareDates(
                            TimeUtil.formatDate("yyyy-MM-dd", 0)
                            , file.getName()
                            , "yyyy-MM-dd") == 1) {
                        FileUtils.deleteRecursively(file);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        AdRequest request = new AdRequest(7);
        request.setAdSpace(owner.adSpace);
        AdConfig config = new AdConfig();
        config.markUpgraded();
        request.setConfig(config);
        AdPlacement placement = new AdPlacement();
        placement.setPlId(1);
        placement.setAppKey(StringUtil.applyTemplate(SdkConfig.appId, "^ag{1}"));
        placement.setAdSpaceId(StringUtil.applyTemplate(owner.adSpace.getmAdSpaceId(), "^ag{1}"));
        request.setPlacement(placement);
        // The time is recorded right after the request starts and before schedule() runs, so
        // getNextDelay() sees today's request and waits about one polling interval.
        new OfflineRequestTask(this, request).startRequest();
        // 记录本次请求时间
        owner.config.markRequested();
        // Each run creates the next job, so the chain goes on only through this call.
        owner.schedule(false, true);
    }

    @Override
    protected final String getBasePath() {
        return SdkPaths.getSingleDir() + "single_process_";
    }

}
