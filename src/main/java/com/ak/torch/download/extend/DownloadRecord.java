/*
 * Holds the state of one install attempt. installApk creates it with the stage, the ad and the
 * downloaded file's hash. checkResult is filled after the install call, and installResult when
 * onAppInstalled compares hashes. All three numbers go into the install tracking event.
 */
package com.ak.torch.download.extend;

import com.ak.torch.base.bean.BaseAd;

public final class DownloadRecord {
    /**
     * Each result stays -1 until it is set, so a value that was never set is reported as -1.
     */
    private int stage = -1;
    private int checkResult = -1;
    private int installResult = -1;
    private BaseAd task;
    private String md5;

    private DownloadRecord(int stage, BaseAd task, String md5) {
        this.stage = stage;
        this.task = task;
        this.md5 = md5;
    }

    public final int getStage() {
        return stage;
    }

    public final void setCheckResult(int result) {
        checkResult = result;
    }

    public final int getCheckResult() {
        return checkResult;
    }

    public final void setInstallResult(int result) {
        installResult = result;
    }

    public final int getInstallResult() {
        return installResult;
    }

    public final BaseAd getTask() {
        return task;
    }

    public final String getMd5() {
        return md5;
    }

    public static DownloadRecord create(int stage, BaseAd task, String md5) {
        return new DownloadRecord(stage, task, md5);
    }
}
