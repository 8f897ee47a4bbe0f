package com.ak.torch.common.presenter;

import java.util.Set;

/**
 * 外部 APK 下载状态回调，参数为相关的包名集合
 */
public interface ApkListener {
    void onApkDownloadStart(Set pkgNames);

    void onApkDownloadProgress(Set pkgNames, int progress);

    void onApkDownloadCompleted(Set pkgNames);

    void onApkDownloadFailed(Set pkgNames);

    void onApkDownloadCanceled(Set pkgNames);

    void onApkDownloadPaused(Set pkgNames);

    void onApkDownloadContinued(Set pkgNames);

    void onApkInstallCompleted(Set pkgNames, String packageName);
}
