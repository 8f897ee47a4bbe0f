/*
 * Resolves directory paths as strings ending in the platform separator and caches them in static
 * fields. The files and cache paths come straight from the context. The external path is picked by
 * probing candidate directories for write access. Once cached, the files and cache paths are
 * reused; the external path is probed again while it is still only a separator.
 */
package com.ak.base.utils;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ak.base.context.AppContext;
import com.ak.base.log.AkLogUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PathUtils {
    private static String filesDirPath = null;
    private static String cacheDirPath = null;
    private static String externalDirPath = null;

    public static String getFilesDirPath() {
        if (TextUtils.isEmpty(filesDirPath)) {
            try {
                // On failure the field stays null, which is returned, and the next call retries.
                filesDirPath = AppContext.getContext().getFilesDir().getAbsolutePath() + File.separator;
            } catch (Throwable ignored) {
            }
        }

        return filesDirPath;
    }

    public static String getCacheDirPath() {
        if (TextUtils.isEmpty(cacheDirPath)) {
            // Unlike getFilesDirPath, any exception here reaches the caller.
            cacheDirPath = AppContext.getContext().getCacheDir().getAbsolutePath() + File.separator;
        }

        return cacheDirPath;
    }

    public static String getExternalDirPath() {
        try {
            if (TextUtils.isEmpty(externalDirPath) || externalDirPath.equals(File.separator)) {
                // When nothing is writable, findWritableDir returns "" and the cache holds just
                // the separator. The equals check above makes the next call probe again.
                externalDirPath = findWritableDir(AppContext.getContext()) + File.separator;
            }
        } catch (Throwable ignored) {
        }

        return externalDirPath;
    }

    /**
     * Candidates, in order, are the app's external files dir, primary external storage, then every
     * volume from getVolumePaths. Returns the first where the ".testf" marker already exists or
     * can be created, or "" if none works.
     */
    private static String findWritableDir(Context context) {
        try {
            String testFile = File.separator + ".testf";
            List candidates = new ArrayList();
            if (context.getExternalFilesDir("") != null) {
                candidates.add(context.getExternalFilesDir("").getAbsolutePath());
            }

            if (Environment.getExternalStorageDirectory() != null) {
                candidates.add(Environment.getExternalStorageDirectory().getAbsolutePath());
            }

            try {
                String[] paths = getVolumePaths(context);
                if (paths != null && paths.length > 0) {
                    candidates.addAll(Arrays.asList(paths));
                }
            } catch (Exception exception) {
                AkLogUtils.logThrowable(exception);
            }

            for (int i = 0; i < candidates.size(); ++i) {
                File file = new File((String) candidates.get(i) + testFile);
                if (file.exists()) {
                    // The marker is removed right away, so probing leaves no file behind.
                    file.delete();
                    return (String) candidates.get(i);
                }

                try {
                    if (file.createNewFile()) {
                        file.delete();
                        return (String) candidates.get(i);
                    }
                } catch (IOException ioException) {
                    AkLogUtils.logThrowable(ioException);
                }
            }
        } catch (Throwable throwable) {
            AkLogUtils.logThrowable(throwable);
        }

        return "";
    }

    /**
     * Calls StorageManager's getVolumePaths by reflection. Returns null when the method is missing
     * or the invocation fails.
     */
    @Nullable
    private static String[] getVolumePaths(Context context) {
        String[] result = null;
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);

        try {
            result = (String[]) sm.getClass().getMethod("getVolumePaths").invoke(sm);
        } catch (IllegalArgumentException e) {
            AkLogUtils.logThrowable(e);
        } catch (IllegalAccessException e) {
            AkLogUtils.logThrowable(e);
        } catch (InvocationTargetException e) {
            AkLogUtils.logThrowable(e);
        } catch (NoSuchMethodException e) {
            AkLogUtils.logThrowable(e);
        }

        return result;
    }
}
