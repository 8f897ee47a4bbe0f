/*
 * Owns reward-video pre-caching. Creation clears old cache folders in the background, and
 * cacheVideo queues a download. The download callback then fills cachedAd and sets cacheReady,
 * which isCacheReady reports. The tasks share this state through package-visible fields.
 */
package com.ak.torch.plak.rewardvideo;

import android.text.TextUtils;

import com.ak.base.log.AkLogUtils;
import com.ak.base.utils.TimeUtil;
import com.ak.threadpool.task.TaskHandle;
import com.ak.torch.base.bean.NativeAdData;
import com.ak.torch.base.listener.RwdVdViewListener;
import com.ak.torch.base.config.SdkPaths;

import java.io.File;

/**
 * 激励视频预缓存
 */
public final class RewardVideoController {

    RwdVdViewListener listener;
    volatile boolean cacheReady = false;
    volatile NativeAdData cachedAd;
    CachePaths paths;

    /**
     * @param listener 监听
     */
    public RewardVideoController(RwdVdViewListener listener) {
        this.listener = listener;
        paths = new CachePaths();
        TaskHandle.submit(new PrepareCacheTask(this, ""));
    }

    /**
     * 缓存激励视频素材
     *
     * @param adBean        广告信息
     * @param preferNetwork 不用sdk缓存
     */
    public final void cacheVideo(NativeAdData adBean, boolean preferNetwork) {
        AkLogUtils.logDebug("激励视频素材正在保存到本地");
        TaskHandle.submit(new DownloadVideoTask(this, "", adBean, preferNetwork));
    }

    public final boolean isCacheReady() {
        return cacheReady;
    }

    /**
     * 路径助手
     */
    final class CachePaths {
        private String baseDir;
        private String subDir;

        /**
         * The cache folder is the base folder, then the date subfolder, then a separator, so a
         * file name can be appended directly.
         */
        final String getCacheDir() {
            return getBaseDir() + getSubDir() + File.separator;
        }

        final String getBaseDir() {
            if (TextUtils.isEmpty(baseDir)) {
                baseDir = SdkPaths.getRewardDir();
            }
            return baseDir;
        }

        final String getSubDir() {
            if (TextUtils.isEmpty(subDir)) {
                // Computed once and then kept, so one controller uses the same date folder for its
                // whole lifetime, and the cleanup spares that same folder.
                subDir = TimeUtil.formatDate("yyyy-MM-dd", 0);
            }
            return subDir;
        }
    }

}
