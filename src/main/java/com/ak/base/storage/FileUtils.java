/*
 * Static helpers for local files: creating files and parent directories, reading and writing text,
 * recursive deletion, MD5 checks and moving files. The creation helpers make missing parent
 * directories first and treat an existing entry of the wrong kind as failure. moveFile tries a
 * rename and falls back to copyFile, which streams bytes through writeStream after prepareFile has
 * made the target. createFile, readFile, writeFile and checkMd5 let IOException escape; the other
 * helpers mostly report failure by returning false.
 */
package com.ak.base.storage;

import android.text.TextUtils;

import com.ak.base.crypto.Md5Util;
import com.ak.base.log.AkLogUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.NoSuchAlgorithmException;

/**
 * 文件相关工具类
 */
public final class FileUtils {

    /**
     * 创建新文件（已存在则直接返回）
     *
     * @param target -- 目标文件
     * @return -- 是否创建成功？
     * @throws IOException -- IO异常
     */
    public static boolean createFile(File target) throws IOException {

        if (null != target) {

            ensureDirectory(target.getParentFile());

            // Returns true when the target already is a regular file or is newly created. If the
            // path exists as a directory, createNewFile returns false, and so does this method.
            return isExistingDirectory(target.getParentFile()) && ((target.exists() && target.isFile()) || target.createNewFile());
        }

        return false;
    }

    /**
     * （递归）创建目录及其父
     *
     * @param dir -- 目录路径
     * @return -- 是否创建成功
     */
    public static boolean ensureDirectory(File dir) {

        // mkdirs also creates missing ancestors. An existing plain file at this path makes the
        // result false.
        return null != dir && ((dir.exists() && dir.isDirectory()) || dir.mkdirs());
    }

    /**
     * 读取文件内容
     */
    public static String readFile(File file) throws IOException {

        // A missing file gives an empty string, not an exception. FileReader decodes with the
        // platform default charset.
        if (file.exists()) {

            StringBuffer content = new StringBuffer();

            char[] buffer = new char[1024];

            FileReader reader = new FileReader(file);

            int readLength;

            try {

                while ((readLength = reader.read(buffer)) != -1) {

                    content.append(buffer, 0, readLength);
                }

            } finally {

                IoUtils.closeQuietly(reader);
            }

            return content.toString();
        }

        return "";
    }

    /**
     * 讲数据写入文件里
     */
    public static boolean writeFile(File file, String content) throws IOException {

        // The old file is deleted before the rewrite. createFile then reports whether a fresh file
        // could be made, and false skips the write.
        if (file.exists()) {

            file.delete();
        }

        if (createFile(file)) {

            FileWriter writer = new FileWriter(file, false);

            try {

                writer.write(content);

                writer.flush();

            } finally {

                IoUtils.closeQuietly(writer);
            }

            return true;
        }

        return false;
    }

    /**
     * （递归）删除文件及其子目录
     *
     * @param file -- 本地文件全路径
     * @return -- 是否删除成功
     */
    public static boolean deleteRecursively(File file) {

        boolean succ = true;

        if (null != file) {

            // Children are deleted first because File.delete fails on a non-empty directory.
            if (file.isDirectory()) {

                final File[] children = file.listFiles();

                if (null != children && 0 < children.length) {

                    for (File child : children) {

                        // &= keeps going after a failure: every entry is still attempted, but one
                        // failed delete makes the whole result false. A null file returns true.
                        succ &= deleteRecursively(child);
                    }
                }
            }

            succ &= file.delete();
        }

        return succ;
    }


    /**
     * 校验文件Md5值一致性
     *
     * @param file -- 被检测文件
     * @param md5  -- 期望Md5值
     * @return -- 是否一致
     */
    public static boolean checkMd5(File file, String md5) throws IOException, NoSuchAlgorithmException {

        /* 本地文件是否存在 */
        if (!isExistingFile(file)) {

            throw new RuntimeException("md5 file is not exist");
        }

        /* 本地文件Md5值 */
        final String localMd5 = Md5Util.md5(file);

        /* 若期望Md5值为空，则忽略校验 */
        return TextUtils.isEmpty(md5) || (!TextUtils.isEmpty(localMd5) && localMd5.equalsIgnoreCase(md5));
    }

    /**
     * 删除目录下所有文件与目录（exceptThis除外）
     *
     * @param cleanDir   -- 清理目标根目录
     * @param exceptThis -- 保留该目录
     */
    public static boolean deleteAllExcept(String cleanDir, String exceptThis) {

        boolean done = false;

        try {

            File dir = new File(cleanDir);

            if (dir.exists() && dir.isDirectory()) {

                File[] children = dir.listFiles();

                for (File child : children) {

                    // Only direct children are compared, by bare name, so a nested entry with the
                    // same name is still deleted. Individual delete results are ignored, so true
                    // only means the directory existed and was listed.
                    if (!child.getName().equals(exceptThis)) {

                        deleteRecursively(child);
                    }
                }

                done = true;
            }

        } catch (Throwable t) {

            AkLogUtils.logDevThrowable(t);
        }

        return done;
    }

    /**
     * 是否为已存在文件
     */
    public static boolean isExistingFile(File file) {

        return file != null && file.exists() && file.isFile();
    }

    /**
     * 是否为已存在目录
     */
    private static boolean isExistingDirectory(File directory) {

        return directory != null && directory.exists() && directory.isDirectory();
    }


    /**
     * 移动文件（rename失败，则执行copy）
     */
    public static boolean moveFile(File src, File dst) {

        if (isExistingFile(src) && (isExistingDirectory(dst.getParentFile()) || ensureDirectory(dst.getParentFile()))) {

            // Any existing destination, even a whole directory tree, is removed first so that
            // rename and copy start from an empty path.
            deleteRecursively(dst);

            // The rename is verified by checking dst afterwards. If it fails, the bytes are copied
            // and src is left in place.
            if ((src.renameTo(dst) && isExistingFile(dst)) || copyFile(src, dst)) {

                return true;
            }
        }

        return false;
    }

    /**
     * 拷贝文件（重建目录及文件，覆盖写入）
     *
     * @param src -- 源文件
     * @param dst -- 目标文件
     * @return -- 是否拷贝成功
     */
    private static boolean copyFile(File src, File dst) {

        // Refuses to overwrite an existing destination file; moveFile has already deleted it.
        if (isExistingFile(src) && !isExistingFile(dst)) {

            try {

                ensureDirectory(dst.getParentFile());

                // writeStream closes the input stream, so the stream opened here is handed over to
                // it.
                if (writeStream(dst, new FileInputStream(src))) {

                    return true;
                }

            } catch (IOException e) {

                e.printStackTrace();
            }
        }

        return false;
    }


    /**
     * 流拷贝
     */
    private static boolean writeStream(File file, InputStream inputStream) {

        if (file != null && prepareFile(file)) {

            OutputStream outputStream = null;

            try {

                // write the inputStream to a File

                outputStream = new BufferedOutputStream(new FileOutputStream(file, false));

                byte[] buffer = new byte[1024];

                int readLength;

                // Copies in 1024-byte chunks until read returns -1. Returning inside try still
                // runs the finally block, which hands both streams to closeQuietly.
                while ((readLength = inputStream.read(buffer)) != -1) {

                    outputStream.write(buffer, 0, readLength);
                }

                return true;

            } catch (IOException e) {

                e.printStackTrace();

            } finally {

                IoUtils.closeQuietly(inputStream, outputStream);
            }
        }

        return false;
    }

    /**
     * 本地文件初始化
     */
    private static boolean prepareFile(File file) {

        if (file != null) {

            if (file.exists()) {

                // An existing entry is reused only if it is a regular file; a directory at the
                // path fails.
                return file.isFile();

            } else {

                File parentDir = file.getParentFile();

                // The parent is created along with its ancestors when missing. A parent that
                // exists as a plain file fails.
                if (parentDir != null && (parentDir.exists() ? parentDir.isDirectory() : parentDir.mkdirs())) {

                    try {

                        return file.createNewFile();

                    } catch (IOException e) {

                        e.printStackTrace();
                    }
                }
            }
        }

        return false;
    }
}
