/*
 * Carries the key set for a download key to the main thread, where run passes it to the current
 * ApkListener's start callback.
 */
package com.ak.torch.download.extend;

import java.util.Set;

final class ApkStartRunnable implements Runnable {
    private ApkDownloadManager.ListenerDispatcher listenerHolder;
    private Set pkgNames;

    ApkStartRunnable(ApkDownloadManager.ListenerDispatcher listenerHolder, Set pkgNames) {
        this.listenerHolder = listenerHolder;
        this.pkgNames = pkgNames;
    }

    @Override
    public final void run() {
        listenerHolder.listener.onApkDownloadStart(pkgNames);
    }
}
