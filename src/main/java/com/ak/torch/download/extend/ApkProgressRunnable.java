/*
 * Deferred call that, when run, passes the captured set of APKs and the progress value fixed at
 * construction to the dispatcher's listener's progress callback.
 */
package com.ak.torch.download.extend;

import java.util.Set;

final class ApkProgressRunnable implements Runnable {

    private ApkDownloadManager.ListenerDispatcher owner;
    private Set apks;
    private int progress;

    ApkProgressRunnable(ApkDownloadManager.ListenerDispatcher owner, Set apks, int progress) {
        this.owner = owner;
        this.apks = apks;
        this.progress = progress;
    }

    @Override
    public final void run() {
        owner.listener.onApkDownloadProgress(apks, progress);
    }
}
