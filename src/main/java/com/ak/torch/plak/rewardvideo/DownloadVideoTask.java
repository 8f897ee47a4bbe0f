/*
 * Background task that fetches a reward video into the controller's dated cache folder and reports
 * through a DownloadCallback. A file already present goes straight to the callback, which still
 * checks its MD5. Otherwise preferNetwork chooses between the network downloader and the SDK
 * download manager.
 */
package com.ak.torch.plak.rewardvideo;

import android.text.TextUtils;

import com.ak.base.crypto.Md5Util;
import com.ak.threadpool.core.NamedTask;
import com.ak.torch.base.bean.NativeAdData;
import com.ak.torch.base.download.Downloader;
import com.ak.torch.base.download.DownloadListener;
import com.ak.torch.core.loader.splash.SplashDownloadManager;

import java.io.File;

final class DownloadVideoTask extends NamedTask {

    final RewardVideoController owner;
    final NativeAdData adBean;
    private boolean preferNetwork;

    DownloadVideoTask(RewardVideoController owner, String name, NativeAdData adBean, boolean preferNetwork) {
        super(name, 99);
        this.owner = owner;
        this.adBean = adBean;
        this.preferNetwork = preferNetwork;
    }

    @Override
    public final Object call() {
        // 素材链接
        String videoUrl = adBean.getJson(true).optString("video");
        // With no video URL there is nothing to fetch, so the listener gets a failure and no
        // callback is created.
        if (TextUtils.isEmpty(videoUrl)) {
            owner.listener.onAdLoadFailed(30030002, "");
        } else {
            {
                // 素材名称
                final String fileName = Md5Util.md5(videoUrl);

                RewardVideoController.CachePaths pathManager = owner.paths;

                final DownloadListener listener = new DownloadCallback(this);

                File cachedFile = new File(pathManager.getCacheDir() + fileName);
                if (cachedFile.exists()) {
                    // The empty name is harmless because the callback ignores it.
                    listener.onSuccess("", cachedFile);
                } else if (preferNetwork) {
                    // use network download
                    Downloader.getInstance().download(videoUrl, pathManager.getCacheDir(), fileName, "", listener);
                } else {
                    // sdk download
                    SplashDownloadManager manager = SplashDownloadManager.getInstance();
                    SplashDownloadManager.DownloadParams params = new SplashDownloadManager.DownloadParams(videoUrl, pathManager.getCacheDir(), fileName, "");
                    manager.addDownloadTask(params, listener);
                }
            }
        }
        return null;
    }

}
