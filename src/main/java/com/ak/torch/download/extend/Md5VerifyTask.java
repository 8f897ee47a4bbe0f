/*
 * Background task that checks the downloaded APK against the MD5 expected in its DownloadInfo.
 * checkMd5's result becomes the task result, which ApkInstallCallback unboxes as a Boolean. I/O
 * and digest errors propagate out of call.
 */
package com.ak.torch.download.extend;

import com.ak.base.storage.FileUtils;
import com.ak.download.bean.DownloadInfo;
import com.ak.threadpool.core.NamedTask;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;

final class Md5VerifyTask extends NamedTask {

    private File apkFile;
    private DownloadInfo apkInfo;

    Md5VerifyTask(String taskName, File apkFile, DownloadInfo apkInfo) {
        super(taskName, 99);
        this.apkFile = apkFile;
        this.apkInfo = apkInfo;
    }

    @Override
    public final Object call() throws IOException, NoSuchAlgorithmException {
        return FileUtils.checkMd5(apkFile, apkInfo.getAppMd5());
    }
}
