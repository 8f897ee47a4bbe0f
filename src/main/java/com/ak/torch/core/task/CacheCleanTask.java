package com.ak.torch.core.task;

import com.ak.base.log.AkLogUtils;
import com.ak.base.storage.FileUtils;
import com.ak.base.task.ScheduledTask;
import com.ak.base.task.TaskScheduler;
import com.ak.base.utils.PathUtils;
import com.ak.base.utils.TimeUtil;
import com.ak.torch.base.config.SdkConfig;
import com.ak.torch.base.config.SdkPaths;
import com.ak.torch.core.cache2.BeanCacheManager;
import com.ak.torch.core.cache2.CacheFileComparator;
import com.ak.torch.core.cache2.CacheFileFilter;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.regex.Pattern;

public final class CacheCleanTask extends ScheduledTask {

    private CacheCleanTask() {
        setDelay(30000L);
    }

    public static void start() {
        TaskScheduler.getInstance().schedule(new CacheCleanTask());
    }

    @Override
    protected void doWork() {
        clearOldFiles(SdkPaths.getLogCacheDir(), 5);
        clearOldFiles(SdkPaths.getAdResDir(), 10);
        clearOldFiles(SdkPaths.getAdBeanDir(), 2);
        clearOldFiles(SdkPaths.getApkDir(), 7);

        double sdkv = 1.4;
        try {
            sdkv = Double.valueOf(SdkConfig.getSdkVersion());
        } catch (Throwable e) {
            AkLogUtils.logDebug("clearPidCores getsdkv err");
        }
        if (sdkv > 1.3) {
            final File baseFolder = new File(PathUtils.getFilesDirPath() + "torch/opt");
            File[] pidFolders = baseFolder.listFiles();
            if (null != pidFolders) {
                for (File pidFolder : pidFolders) {
                    if (pidFolder.isDirectory() && PID_PATTERN.matcher(pidFolder.getName())
                            .matches()) {
                        AkLogUtils.logDebug("clearPidCores del pid dir:" + pidFolder.getAbsolutePath());
                        FileUtils.deleteRecursively(pidFolder);
                    }
                }
            }
        } else {
            AkLogUtils.logDebug("clearPidCores sdkv too small:" + sdkv);
        }


        //优先加载预缓存目录文件数量 <=5
        String precacheDir = SdkPaths.getPrecacheDir();
        clearExtraFiles(precacheDir);

        BeanCacheManager.getInstance().purgeExpired();
    }

    private static void clearOldFiles(String dirPath, int days) {
        File dir = new File(dirPath);
        File[] files = dir.listFiles();
        if ((null != files) && (files.length > 0)) {
            long curTime = TimeUtil.currentTimeMillis();
            long checkLimit = days * 86400000L;
            for (File file : files) {
                if (curTime - file.lastModified() > checkLimit) {
                    file.delete();
                }
            }
        }
    }

    private static void clearExtraFiles(String downloadDir) {
        File[] files = new File(downloadDir).listFiles(new CacheFileFilter(null));
        if ((null == files) || (files.length <= 5)) {
            return;
        }
        Arrays.sort(files, new CacheFileComparator());
        for (int i = 5; i < files.length; i++) {
            AkLogUtils.logInfo("delete: " + files[i].getName() + " date: " + new Date(files[i].lastModified()));
            files[i].delete();
        }
    }

    private static final Pattern PID_PATTERN = Pattern.compile("^[0-9]*$");

}
