/*
 * Finishes a reward-video download. The file must exist and match the ad's video_md5 before its
 * path is stored on the ad and the controller is marked ready; otherwise the listener gets a
 * failure.
 */
package com.ak.torch.plak.rewardvideo;

import com.ak.base.log.AkLogUtils;
import com.ak.base.storage.FileUtils;
import com.ak.torch.base.download.DownloadListener;

import java.io.File;

final class DownloadCallback implements DownloadListener {

    private DownloadVideoTask owner;

    DownloadCallback(DownloadVideoTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(String name, File file) {
        try {
            if (file != null && file.exists()) {
                if (FileUtils.checkMd5(file, owner.adBean.getJson(true).optString("video_md5"))) {
                    owner.adBean.setVideo(file.getAbsolutePath());
                    // The ad is published before the ready flag, so a reader that sees cacheReady
                    // true also sees the cached ad.
                    owner.owner.cachedAd = owner.adBean;
                    owner.owner.cacheReady = true;
                    owner.owner.listener.onAdLoadSuccess();
                    AkLogUtils.logDebug("" + file.getAbsolutePath());
                } else {
                    owner.owner.listener.onAdLoadFailed(30030003, "");
                    // A mismatched file is deleted so a later attempt does not find it as a cache
                    // hit.
                    FileUtils.deleteRecursively(file);
                }
            } else {
                owner.owner.listener.onAdLoadFailed(30030001, "广告缓存文件为空");
            }
        } catch (Exception e) {

        }
    }

    @Override
    public final void onFailure(String key, String reason) {
        owner.owner.listener.onAdLoadFailed(30030001, reason);
    }
}
