/*
 * Static file helpers used around downloads: finding the nearest existing directory, measuring
 * free space, checking, sizing, deleting and creating files and directories, setting permissions,
 * and probing whether a directory is writable with enough room. Space checks chain from
 * canWriteWithSpace through hasEnoughSpace and getAvailableSpace to findExistingDir, so a path
 * that does not exist yet is measured on its closest existing ancestor. Most helpers return false
 * or 0 instead of throwing for empty names or missing files.
 */
package com.qihoo.gamecenter.sdkdownload.utils;

import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 文件相关公共函数
 */
public class FileUtils {

    // 寻找存在的目录
    public static File findExistingDir(File dir) {
        // Walks up the parents until one is an existing directory; returns null when no ancestor
        // qualifies, for example a relative path with no existing directory in it.
        while (dir != null) {
            if ((dir.isDirectory()) && (dir.exists())) {
                break;
            }
            dir = dir.getParentFile();
        }
        return dir;
    }

    /**
     * 获取可用空间
     */
    public static long getAvailableSpace(File file) {
        long lAvailableSpace = 0;
        if (file != null) {
            file = findExistingDir(file);
            if (file.exists()) {
                StatFs statFs = new StatFs(file.getPath());
                // Four blocks are held back as a reserve: with 4096-byte blocks and 10 available,
                // the result is 4096 * 6 = 24576 bytes; fewer than four available blocks gives a
                // negative value.
                lAvailableSpace = statFs.getBlockSize() * (statFs.getAvailableBlocks() - 4L);
            }
        }

        return lAvailableSpace;
    }

    /**
     * 判断文件所在磁盘是否还有足够空间
     */
    public static boolean hasEnoughSpace(File file, long lFileSize) {
        // Strictly greater, so a file exactly the size of the free space is reported as not
        // fitting.
        return getAvailableSpace(file) > lFileSize;
    }

    //检查文件是否存在
    public static boolean fileExists(String filename) {
        if (TextUtils.isEmpty(filename)) {
            return false;
        }
        File file = new File(filename);
        return file.exists();
    }

    // 获取文件大小
    public static long getFileSize(String filename) {
        long fileSize = 0L;
        if (filename == null) {
            return fileSize;
        }

        File file = new File(filename);
        // File.length() is 0 for a missing file, so missing and empty files both give 0.
        fileSize = file.length();

        return fileSize;
    }

    // 删除文件
    public static boolean deleteFile(String filename) {
        boolean isSuccess = false;

        if (TextUtils.isEmpty(filename)) {
            return isSuccess;
        }

        if (filename == null || filename.length() == 0) {
            return isSuccess;
        }

        File file = new File(filename);
        // Only regular files are deleted; a directory or a missing path returns false.
        if (file.isFile() && file.exists()) {
            isSuccess = file.delete();
        }

        return isSuccess;
    }

    public static boolean ensureParentDir(File targetFile) {
        // An existing target is itself checked as the directory; otherwise its parent directory is
        // created if needed.
        File dir = targetFile.exists() ? targetFile : targetFile.getParentFile();
        return (dir.exists()) || (dir.mkdirs());
    }

    /**
     * 修改文件权限
     *
     * @param file 目标文件
     * @param mode 权限
     */
    public static boolean chmod(final File file, final String mode) {
        boolean chmodRet = false;
        try {
            if (file != null && file.exists()) {
                // mode is passed verbatim to the chmod command; true means the process was
                // started, not that it finished or succeeded.
                String[] cmd = {"chmod", mode, file.getAbsolutePath()};
                Runtime.getRuntime().exec(cmd);
                chmodRet = true;
            }
        } catch (Exception e) {
        }
        return chmodRet;
    }

    /**
     * 创建文件夹
     */
    public static boolean makeDirs(String dir) {
        // An already existing path returns true even if it is a regular file rather than a
        // directory.
        if (TextUtils.isEmpty(dir))
            return false;

        File file = new File(dir);
        if (!file.exists()) {
            return file.mkdirs();
        }

        return true;
    }

    /**
     * 判断指定文件夹下是否有指定空间可写
     */
    public static boolean canWriteWithSpace(String dir, long spaceSize) {
        boolean canWrite = true;
        FileWriter fileWriter = null;
        File outFile = null;
        try {
            File dirFile = new File(dir);
            if (dirFile.exists() && dirFile.canWrite()) {
                // A small probe file is written to prove the directory accepts writes; the space
                // check runs only if that write did not throw.
                outFile = new File(dirFile, "temp.tmp~");
                fileWriter = new FileWriter(outFile);
                fileWriter.write("abc");
                canWrite = hasEnoughSpace(dirFile, spaceSize);
            } else {
                canWrite = false;
            }
        } catch (IOException ex) {
            canWrite = false;
        } finally {
            // The writer is closed before the probe file is deleted; close errors are printed only
            // in debug mode.
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (Throwable t) {
                    if (DownloadDebug.isDebug()) {
                        t.printStackTrace();
                    }
                }
            }

            if (outFile != null) {
                try {
                    int retry = 0;
                    while (outFile.exists()) {
                        // Deletion is tried at most four times with 100 ms pauses between
                        // attempts, then given up silently, so the probe file can remain.
                        if (retry >= 4 || outFile.delete() || !outFile.exists()) {
                            break;
                        } else {
                            try {
                                Thread.sleep(100L);
                            } catch (Throwable t) {
                                if (DownloadDebug.isDebug()) {
                                    t.printStackTrace();
                                }
                            }
                        }
                        retry++;
                    }
                } catch (Throwable t) {
                    if (DownloadDebug.isDebug()) {
                        t.printStackTrace();
                    }
                }
            }
        }

        return canWrite;
    }
}
