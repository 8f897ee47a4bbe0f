/*
 * Deferred call that, when run, passes the captured set of APKs and the installed package name to
 * the dispatcher's listener as an install-completed callback.
 */
package com.ak.torch.download.extend;

import java.util.Set;

final class ApkInstallCompletedRunnable implements Runnable {

    private ApkDownloadManager.ListenerDispatcher owner;
    private Set apks;
    private String packageName;

    ApkInstallCompletedRunnable(ApkDownloadManager.ListenerDispatcher owner, Set apks, String packageName) {
        this.owner = owner;
        this.apks = apks;
        this.packageName = packageName;
    }

    @Override
    public final void run() {
        owner.listener.onApkInstallCompleted(apks, packageName);
    }
}
