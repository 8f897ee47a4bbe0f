package com.qihoo.gamecenter.sdkdownload.manager;

import android.content.Context;

import com.qihoo.gamecenter.sdkdownload.manager.task.DownloadTask;
import com.qihoo.gamecenter.sdkdownload.utils.AppEnv;

import java.io.File;

/**
 * 为未指定路径的任务生成下载文件路径
 */
public class FilePathProvider {
    private static final FilePathProvider instance = new FilePathProvider();

    public static FilePathProvider getInstance() {
        return instance;
    }

    /**
     * @param temp     是否为下载中的临时文件
     * @param external 是否放在外部存储
     */
    public String generatePath(DownloadTask task, boolean temp, boolean external) {
        Context context = AppEnv.getContext();
        File base = external ? context.getExternalFilesDir(null) : context.getFilesDir();
        return new File(new File(base, "download"), task.sign + (temp ? ".tmp" : "")).getAbsolutePath();
    }
}
