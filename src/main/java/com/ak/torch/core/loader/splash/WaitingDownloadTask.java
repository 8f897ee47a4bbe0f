/*
 * Drains the persisted queue of downloads that were waiting for network type 1.
 * SplashDownloadManager schedules it as a single-run task.
 */
package com.ak.torch.core.loader.splash;

import com.ak.base.task.SingleRunTask;
import com.ak.base.log.AkLogUtils;
import com.ak.base.utils.NetworkUtils;
import com.ak.torch.base.config.SdkPaths;
import com.ak.torch.base.download.Downloader;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

final class WaitingDownloadTask extends SingleRunTask {

	private SplashDownloadManager owner;

	WaitingDownloadTask(SplashDownloadManager owner, String name) {
		super(name, 1000L);
		this.owner = owner;
	}

	@Override
	protected final void onSingleRun() {
		// 网络发生变化 并且是wifi
		if (NetworkUtils.getNetworkType() == 1) {
			// The keys are read before the store is cleared. An entry is not put back if its
			// download or JSON parsing later fails.
			Iterator<String> iterator = owner.wifiDownCache.loadAll().keys();
			// 清空wifi.cache
			owner.wifiDownCache.remove();
			AkLogUtils.logDebug("startWaitingList..");
			while (iterator.hasNext()) {
				try {
					// An entry that is not valid JSON is skipped and, because the store is already
					// cleared, lost.
					SplashDownloadManager.DownloadParams params = new SplashDownloadManager.DownloadParams(new JSONObject(iterator.next()));
					// The callback has no next listener, so it only performs the MD5 check.
					Downloader.getInstance().download(params.url, params.fileDir, params.fileName, params.key, new SplashDownloadManager.DownloadCallback(params.fileMD5));
				} catch (JSONException e) {
					// ignore
				}
			}
		}
	}

	@Override
	protected final String getBasePath() {
		return SdkPaths.getSingleDir();
	}
}
