package com.ak.torch.download.extend;

import com.ak.download.bean.DownloadInfo;
import com.ak.threadpool.task.TaskCallback;
import com.ak.threadpool.task.TaskExecutor2;
import com.ak.torch.base.bean.AdItem;
import com.ak.torch.base.bean.BaseAd;
import com.ak.torch.core.uninstall.UninstallApk;
import com.ak.torch.core.uninstall.UninstallApkList;

import java.io.File;

final class ApkInstallCallback implements TaskCallback {

    private ApkDownloadController owner;
    private BaseAd task;
    private AdItem downloadInfo;
    private DownloadInfo apkInfo;
    private File apkFile;

    ApkInstallCallback(ApkDownloadController owner, BaseAd task, AdItem downloadInfo, DownloadInfo apkInfo, File apkFile) {
        this.owner = owner;
        this.task = task;
        this.downloadInfo = downloadInfo;
        this.apkInfo = apkInfo;
        this.apkFile = apkFile;
    }

    @Override
    public final Object onFinish(TaskExecutor2 futureTask) {
        boolean isMd5Ok = (Boolean) futureTask.getResult();
        if (isMd5Ok) {
            if (owner.isNotifiable(task))
                owner.listener.onDownloadComplete(downloadInfo.getDownloadKey());

            UninstallApkList.add(new UninstallApk(apkInfo.getPackageName(), downloadInfo.getUniqueKey(), apkInfo.getKey(), apkInfo.getTaskId(), System.currentTimeMillis()));
            owner.installApk(task, apkInfo, apkFile, 0);
        }
        return null;
    }
}
