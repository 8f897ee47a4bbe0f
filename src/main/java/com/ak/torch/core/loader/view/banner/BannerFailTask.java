/*
 * Deferred failure from BannerLoader. It sends the loader's accumulated error log rather than the
 * original message.
 */
package com.ak.torch.core.loader.view.banner;

import java.util.concurrent.Callable;

final class BannerFailTask implements Callable {
	private BannerLoader task;
	private int errCode;

	BannerFailTask(BannerLoader task, int errCode) {
		this.task = task;
		this.errCode = errCode;
	}

	@Override
	public final Object call() {
		if (task.owner.adListener != null) {
			task.owner.adListener.onAdLoadFailed(errCode, task.getErrorLog());
		}
		return null;
	}
}
