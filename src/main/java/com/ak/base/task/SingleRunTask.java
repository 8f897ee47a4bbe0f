/*
 * Runs its work at most once per interval, even across processes. It keeps the last run time in a
 * stamp file named after the task and guards the check with a lock on a companion file. Each
 * scheduled call to doWork consults isTimeUp and calls onSingleRun only when the interval has
 * passed.
 */
package com.ak.base.task;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ak.base.log.AkLogUtils;
import com.ak.base.storage.FileUtils;
import com.ak.base.utils.TimeUtil;

import java.io.File;

public abstract class SingleRunTask extends ScheduledTask {

    private String taskName;

    private long intervalMillis;

    private boolean forceRun;

    private File stampFile;

    private File lockFile;

    public SingleRunTask(@NonNull String taskName, long intervalMillis) {
        this(taskName, intervalMillis, false);
    }

    public SingleRunTask(@NonNull String taskName, long intervalMillis, boolean forceRun) {
        this.taskName = taskName;
        this.intervalMillis = intervalMillis;
        this.forceRun = forceRun;
        // getBasePath is called here during construction, before subclass fields are initialised,
        // so it must not depend on them; file creation failures are swallowed.
        if (!TextUtils.isEmpty(taskName)) {
            try {
                stampFile = new File(buildStampPath());
                FileUtils.createFile(stampFile);
                // The lock lives in a separate file because FileLocker opens a truncating stream,
                // which would otherwise erase the stored stamp.
                lockFile = new File(buildStampPath() + "_locker");
                FileUtils.createFile(lockFile);
            } catch (Throwable t) {
            }
        }
    }

    @Override
    protected void doWork() {
        if (!isTimeUp()) {
            AkLogUtils.logDebug("singleRun OverTime False:" + taskName);
            return;
        } else {
            AkLogUtils.logDebug("singleRun OverTime True:" + taskName);
            onSingleRun();
        }
    }

    private String buildStampPath() {
        return getBasePath() + this.taskName;
    }

    // Under a file lock, checks whether the interval since the stored stamp has passed and records the new stamp
    private synchronized boolean isTimeUp() {
        boolean ret = true;
        boolean shouldReleaseLock = false;
        FileLocker fileLocker = new FileLocker(lockFile.getPath());
        try {
            if (fileLocker.tryLock()) {
                shouldReleaseLock = true;
            } else {
                // closes the locker's file, which stays open without a lock
                fileLocker.release();
                ret = false;
            }
            if (!ret) {
                return ret;
            }
            long now = TimeUtil.currentTimeMillis();
            // A forced task is always due, but it still records the new stamp.
            if (forceRun) {
                FileUtils.writeFile(stampFile, String.valueOf(now));
                return ret;
            }
            String stampLongStr = FileUtils.readFile(stampFile);
            // An empty stamp is treated as a first run: the current time is recorded and the task
            // runs.
            if (TextUtils.isEmpty(stampLongStr)) {
                FileUtils.writeFile(stampFile, String.valueOf(now));
                return ret;
            }
            long stampLong = Long.parseLong(stampLongStr);
            // Example: with a stamp of 1000 and an interval of 500, at now 1400 the gap of 400 is
            // not over 500, so the task is skipped; at now 1600 it runs and 1600 is stored.
            if (now - stampLong > intervalMillis) {
                FileUtils.writeFile(stampFile, String.valueOf(now));
                return ret;
            } else {
                ret = false;
            }
        } catch (Throwable t) {
            // A malformed stamp makes parseLong throw, which ends up here, so the run is skipped.
            AkLogUtils.logDevThrowable(t);
            ret = false;
        } finally {
            if (shouldReleaseLock) {
                fileLocker.release();
            }
        }
        return ret;
    }

    /**
     * Returns false if deleting the stamp file fails or throws.
     */
    public final boolean clearStamp() {
        try {
            return FileUtils.deleteRecursively(stampFile);
        } catch (Throwable t) {
            AkLogUtils.logDevThrowable(t);
        }
        return false;
    }

    protected abstract void onSingleRun();

    protected abstract String getBasePath();
}
