/*
 * Worker-thread task that compares the downloaded file's MD5 with the expected value stored in its
 * DownloadInfo; its Boolean result is read by Md5CheckCallback.
 */
package com.ak.torch.download.extend;

import com.ak.base.storage.FileUtils;
import com.ak.download.bean.DownloadInfo;
import com.ak.threadpool.core.NamedTask;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;

final class Md5CheckTask extends NamedTask {
    private File file;
    private DownloadInfo info;

    Md5CheckTask(String name, File file, DownloadInfo info) {
        super(name, 99);
        this.file = file;
        this.info = info;
    }

    @Override
    public final Object call() throws IOException, NoSuchAlgorithmException {
        return FileUtils.checkMd5(file, info.getAppMd5());
    }
}
