/*
 * Deferred call that, when run, passes the captured set of APKs to the dispatcher's listener as a
 * download-continued callback.
 */
package com.ak.torch.download.extend;

import java.util.Set;

final class ApkContinuedRunnable implements Runnable {

    private ApkDownloadManager.ListenerDispatcher owner;
    private Set apks;

    ApkContinuedRunnable(ApkDownloadManager.ListenerDispatcher owner, Set apks) {
        this.owner = owner;
        this.apks = apks;
    }

    @Override
    public final void run() {
        owner.listener.onApkDownloadContinued(apks);
    }
}
