/*
 * Continuation that runs on the main task handle after Md5VerifyTask. If the downloaded APK
 * matches its expected MD5, it tells the listener the download completed (only for notifiable
 * ads), adds the package to the uninstalled list with the current time, and passes the file to the
 * controller's installApk with stage 0. On a mismatch it does nothing.
 */
package com.ak.torch.download.extend;

import com.ak.download.bean.DownloadInfo;
import com.ak.threadpool.task.TaskCallback;
import com.ak.threadpool.task.TaskHandle;
import com.ak.torch.base.bean.AdItem;
import com.ak.torch.base.bean.BaseAd;
import com.ak.torch.core.uninstall.UninstallApk;
import com.ak.torch.core.uninstall.UninstallApkList;

import java.io.File;

final class ApkInstallCallback implements TaskCallback {

    private ApkDownloadController owner;
    private BaseAd task;
    private AdItem adItem;
    private DownloadInfo apkInfo;
    private File apkFile;

    ApkInstallCallback(ApkDownloadController owner, BaseAd task, AdItem adItem, DownloadInfo apkInfo, File apkFile) {
        this.owner = owner;
        this.task = task;
        this.adItem = adItem;
        this.apkInfo = apkInfo;
        this.apkFile = apkFile;
    }

    @Override
    public final Object onFinish(TaskHandle futureTask) {
        // Unboxes the verification task's result, which is the value returned by
        // FileUtils.checkMd5.
        boolean isMd5Ok = (Boolean) futureTask.getResult();
        if (isMd5Ok) {
            if (owner.isNotifiable(task))
                owner.listener.onDownloadComplete(adItem.getDownloadKey());

            // Added before installApk runs, so onAppInstalled can remove the entry once the system
            // reports the package installed.
            UninstallApkList.add(new UninstallApk(apkInfo.getPackageName(), adItem.getUniqueKey(), apkInfo.getKey(), apkInfo.getTaskId(), System.currentTimeMillis()));
            owner.installApk(task, apkInfo, apkFile, 0);
        }
        return null;
    }
}
