/*
 * Installs an APK that is already on disk and verified, through the download controller, once the
 * fake progress ends or right away when offline.
 */
package com.ak.torch.download.extend;

import com.ak.download.bean.DownloadInfo;
import com.ak.torch.base.bean.BaseAd;

import java.io.File;

final class DownloadFinishCallback implements FinishAction {
    private ApkDownloadManager manager;
    private BaseAd ad;
    private DownloadInfo info;
    private File file;

    DownloadFinishCallback(ApkDownloadManager manager, BaseAd ad, DownloadInfo info, File file) {
        this.manager = manager;
        this.ad = ad;
        this.info = info;
        this.file = file;
    }

    @Override
    public final void execute() {
        if (manager.downloadController != null) {
            manager.downloadController.installApk(ad, info, file, 1);
        }
        // The ad is tracked again afterwards so later download events for this key reach the
        // listeners.
        manager.taskByKey.put(info.getKey(), ad);
    }
}
