package com.ak.download;

/**
 * 下载数据库的名字、版本和默认来源（事件的分发标签）
 */
public final class DownloadDbConfig {

    public static String DATABASE_NAME;

    public static String defaultSource;

    public static int dbVersion = 3;

    public static void init(String dbName, String source) {
        DATABASE_NAME = dbName;
        defaultSource = source;
    }
}
