/*
 * Writes an ad's JSON into the offline folder for its space and valid date. Unless offline caching
 * is disabled on a network type other than 1, it first requests downloads of the ad's images and
 * video. All the work happens in the constructor.
 */
package com.ak.torch.plak.offline;

import android.text.TextUtils;

import com.ak.base.log.AkLogUtils;
import com.ak.base.storage.FileUtils;
import com.ak.base.utils.NetworkUtils;
import com.ak.torch.base.bean.BaseAd;
import com.ak.torch.base.config.SdkPaths;
import com.ak.torch.base.download.Downloader;
import com.ak.torch.core.loader.splash.SplashDownloadManager;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

/**
 * 保存离线广告并下载其素材
 */
public final class OfflineAdSaver {

    private BaseAd adInfo;

    private File offlineFile;
    private String cacheDir;

    public OfflineAdSaver(BaseAd adInfo) {
        this.adInfo = adInfo;
        String onlineDir = SdkPaths.getOnlineDir(adInfo.getRequestInfo().getTorchSpaceId());
        cacheDir = SdkPaths.getAdResDir();

        // The whole folder for this valid date is deleted first, so anything saved earlier under
        // that date is removed.
        File root = new File(onlineDir + adInfo.getConfig().getValidDate());
        if (root.exists()) {
            FileUtils.deleteRecursively(root);
        }

        // The name is uniqueKey_priority_expiredTime.d; e.g. key abc, priority 2 and expiry 3600
        // give abc_2_3600.d inside the valid-date folder.
        offlineFile = new File(SdkPaths.getOnlineDir(adInfo.getRequestInfo().getTorchSpaceId())
                + adInfo.getConfig().getValidDate() + "/"
                + adInfo.getConfig().getUniqueKey() + "_"
                + adInfo.getConfig().getPriority() + "_"
                + adInfo.getConfig().getExpiredTime() + ".d");

        // 网络类型不是1且该广告位离线缓存已关闭时，只保存广告数据，不下载素材
        OfflineSplashScheduler task = AdSpaceTaskManager.getInstance().getTask(adInfo.getRequestInfo().getTorchSpaceId());
        // The data-only save needs all three: a network type other than 1, a scheduler registered
        // for the space, and its enabled flag false. With no scheduler, the download branch is
        // taken.
        if (NetworkUtils.getNetworkType() != 1 && task != null && !task.enabled) {
            saveOffline();
        } else {
            // In the download branch an empty valid date stops everything, so nothing is written.
            if (this.adInfo.getConfig().getValidDate().length() == 0) {
                AkLogUtils.logDebug("adinfo为空");
                return;
            }
            // Content image, logo, linked image and icon go through Downloader, and the video
            // through SplashDownloadManager with its MD5, all into the ad resource directory;
            // empty fields are skipped.
            JSONObject jsonObject = this.adInfo.getEntity().getNativeJson(true);
            String contentImg = jsonObject.optString("contentimg", "");
            if (!TextUtils.isEmpty(contentImg)) {
                Downloader.getInstance().download(contentImg, cacheDir, "", "", null);
            }
            String video = jsonObject.optString("video", "");
            String videoMd5 = jsonObject.optString("video_md5", "");
            if (!TextUtils.isEmpty(video)) {
                SplashDownloadManager.getInstance().addDownloadTask(
                        new SplashDownloadManager.DownloadParams(video, cacheDir, "", "", videoMd5), null);
            }
            String logo = jsonObject.optString("logo", "");
            if (!TextUtils.isEmpty(logo)) {
                Downloader.getInstance().download(logo, cacheDir, "", "", null);
            }
            String linkedImg = jsonObject.optString("linkedimg", "");
            if (!TextUtils.isEmpty(linkedImg)) {
                Downloader.getInstance().download(linkedImg, cacheDir, "", "", null);
            }
            String icon = jsonObject.optString("icon", "");
            if (!TextUtils.isEmpty(icon)) {
                Downloader.getInstance().download(icon, cacheDir, "", "", null);
            }
            saveOffline();
        }
    }

    /**
     * 保存离线广告
     */
    private void saveOffline() {
        // An IOException is only logged, so a failed write leaves no offline file and the caller
        // is not told.
        try {
            FileUtils.writeFile(offlineFile, adInfo.getJson().toString());
            AkLogUtils.logDebug("offline ad save over. ");
        } catch (IOException e) {
            AkLogUtils.logThrowable(e);
        }
    }

}
