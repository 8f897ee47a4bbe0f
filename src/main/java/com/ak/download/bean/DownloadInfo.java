package com.ak.download.bean;

/**
 * 一条下载任务（表 downloadTask 的一行）。filePath 是保存目录，extra 是显示名，extra2 是附加标记（"true": 预下载），
 * tag 是来源；status: 1 下载中, 2 暂停, 3 已完成
 */
public final class DownloadInfo {

    private int taskId = -1;

    private String markId;

    private String url;

    private String mimeType;

    private String fileName;

    private String filePath;

    private long fileSize;

    private long startTime;

    private long finishTime;

    private int status;

    private boolean needRestart;

    private String packageName;

    private String tag;

    private String extra;

    private String extra2;

    private String extra3;

    private String extra4;

    private String extra5;

    private String appMd5;

    private String key;

    public final int getTaskId() {
        return taskId;
    }

    public final void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public final String getMarkId() {
        return markId;
    }

    public final void setMarkId(String markId) {
        this.markId = markId;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getMimeType() {
        return mimeType;
    }

    public final void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public final String getFileName() {
        return fileName;
    }

    public final void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public final String getFilePath() {
        return filePath;
    }

    public final void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public final long getFileSize() {
        return fileSize;
    }

    public final void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public final long getStartTime() {
        return startTime;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public final long getFinishTime() {
        return finishTime;
    }

    public final void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public final int getStatus() {
        return status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final boolean isNeedRestart() {
        return needRestart;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public final String getTag() {
        return tag;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final String getExtra() {
        return extra;
    }

    public final void setExtra(String extra) {
        this.extra = extra;
    }

    public final String getExtra2() {
        return extra2;
    }

    public final void setExtra2(String extra2) {
        this.extra2 = extra2;
    }

    public final String getExtra3() {
        return extra3;
    }

    public final void setExtra3(String extra3) {
        this.extra3 = extra3;
    }

    public final String getExtra4() {
        return extra4;
    }

    public final void setExtra4(String extra4) {
        this.extra4 = extra4;
    }

    public final String getExtra5() {
        return extra5;
    }

    public final void setExtra5(String extra5) {
        this.extra5 = extra5;
    }

    public final String getAppMd5() {
        return appMd5;
    }

    public final void setAppMd5(String appMd5) {
        this.appMd5 = appMd5;
    }

    public final String getKey() {
        return key;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    public final String getTitle() {
        return extra;
    }

    public final String getApkPath() {
        return filePath + fileName;
    }

}
