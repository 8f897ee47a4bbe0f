/*
 * Deferred call that, when run, passes the captured set of APKs to the dispatcher's listener as a
 * download-failed callback.
 */
package com.ak.torch.download.extend;

import java.util.Set;

final class ApkFailedRunnable implements Runnable {

    private ApkDownloadManager.ListenerDispatcher owner;
    private Set apks;

    ApkFailedRunnable(ApkDownloadManager.ListenerDispatcher owner, Set apks) {
        this.owner = owner;
        this.apks = apks;
    }

    @Override
    public final void run() {
        owner.listener.onApkDownloadFailed(apks);
    }
}
