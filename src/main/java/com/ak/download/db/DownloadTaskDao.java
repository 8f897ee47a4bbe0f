package com.ak.download.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import com.ak.base.log.AkLogUtils;
import com.ak.base.storage.IoUtils;
import com.ak.download.bean.DownloadInfo;

/**
 * 下载任务DAO访问对象
 */
public final class DownloadTaskDao {

    /**
     * 数据库读写操作对象
     */
    private final SQLiteDatabase database;

    /**
     * 构造函数；数据库由各 DAO 共用，每个 DAO 持有一个引用，finalize 时释放
     */
    public DownloadTaskDao() {
        this.database = DownloadDbHelper.getInstance().getWritableDatabase();
        if (database != null) {
            database.acquireReference();
        }
    }

    /**
     * 获取任务信息
     *
     * @param selection     查询条件
     * @param selectionArgs 查询条件参数
     * @return 任务信息
     */
    public synchronized DownloadInfo queryTask(String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = database.query("downloadTask", null, selection, selectionArgs, null, null, null);
            if (cursor.moveToNext()) {
                DownloadInfo info = new DownloadInfo();
                info.setTaskId(cursor.getInt(cursor.getColumnIndex("task_id")));
                info.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                info.setMarkId(cursor.getString(cursor.getColumnIndex("mark_id")));
                info.setMimeType(cursor.getString(cursor.getColumnIndex("mime_type")));
                info.setFileName(cursor.getString(cursor.getColumnIndex("file_name")));
                info.setFilePath(cursor.getString(cursor.getColumnIndex("file_path")));
                info.setFileSize(cursor.getLong(cursor.getColumnIndex("file_size")));
                info.setStartTime(cursor.getLong(cursor.getColumnIndex("start_time")));
                info.setFinishTime(cursor.getLong(cursor.getColumnIndex("finish_time")));
                info.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                info.setPackageName(cursor.getString(cursor.getColumnIndex("package_name")));
                info.setTag(cursor.getString(cursor.getColumnIndex("tag")));
                info.setExtra(cursor.getString(cursor.getColumnIndex("extra")));
                info.setExtra2(cursor.getString(cursor.getColumnIndex("extra_2")));
                info.setExtra3(cursor.getString(cursor.getColumnIndex("extra_3")));
                info.setExtra4(cursor.getString(cursor.getColumnIndex("extra_4")));
                info.setExtra5(cursor.getString(cursor.getColumnIndex("extra_5")));

                info.setAppMd5(cursor.getString(cursor.getColumnIndex("app_md5")));

                info.setKey(cursor.getString(cursor.getColumnIndex("key")));
                return info;
            }
        } catch (Exception e) {
            AkLogUtils.logThrowable(e);
        } finally {
            IoUtils.closeQuietly(cursor);
        }
        return null;
    }

    /**
     * 是否存在任务
     *
     * @return true 存在 ；false 不存在
     */
    private synchronized boolean checkTask(String key) {
        Cursor cursor = null;
        try {
            AkLogUtils.logDebug("checkTask key： " + key);
            cursor = database.query("downloadTask", null, "key=?", new String[]{key}, null, null, null);
            return cursor.moveToNext();
        } catch (Exception e) {
            AkLogUtils.logThrowable(e);
        } finally {
            IoUtils.closeQuietly(cursor);
        }
        return false;
    }

    /**
     * 存储下载任务信息
     *
     * @param downloadInfo 下载任务信息
     * @return true 成功；false失败
     */
    public synchronized boolean saveTask(@NonNull DownloadInfo downloadInfo) {
        if (!checkTask(downloadInfo.getKey())) {
            return insertTask(downloadInfo);
        }
        return false;
    }

    /**
     * 保存下载任务信息
     *
     * @param downloadInfo 下载任务信息
     * @return true 保存成功；false保存失败
     */
    private synchronized boolean insertTask(@NonNull DownloadInfo downloadInfo) {


        ContentValues values = buildValues(downloadInfo, false);
        long result = database.insert("downloadTask", "url", values);
        downloadInfo.setTaskId((int) result);
        return result != -1;
    }

    /**
     * 更新下载任务信息
     *
     * @param downloadInfo 下载任务信息
     * @return true 成功 ；false失败
     */
    public synchronized boolean updateTask(@NonNull DownloadInfo downloadInfo) {
        if (checkTask(downloadInfo.getKey())) {
            try {
                ContentValues values = buildValues(downloadInfo, true);
                int success = database.update("downloadTask", values, "key=?", new String[]{downloadInfo.getKey()});
                return success > 0;
            } catch (Throwable e) {
                AkLogUtils.logThrowable(e);
            }
        }
        return false;
    }

    /**
     * 删除任务
     *
     * @return true 删除成功；false删除失败
     */
    public synchronized boolean deleteTask(String key) {
        int success = database.delete("downloadTask",
                "key=?",
                new String[]{key});
        return success != 0;
    }

    /**
     * 建立一个ContentValues对象，方便DB操作
     *
     * @param info DownloadInfo
     * @return ContentValues
     */
    private static ContentValues buildValues(DownloadInfo info, boolean update) {
        ContentValues values = new ContentValues();
        if (!update) {
            values.put("url", info.getUrl());
        }
        values.put("mark_id", info.getMarkId());
        values.put("mime_type", info.getMimeType());
        values.put("file_name", info.getFileName());
        values.put("file_path", info.getFilePath());
        values.put("file_size", info.getFileSize());
        values.put("start_time", info.getStartTime());
        values.put("finish_time", info.getFinishTime());
        values.put("status", info.getStatus());
        values.put("need_restart", info.isNeedRestart());
        values.put("package_name", info.getPackageName());
        values.put("tag", info.getTag());
        values.put("extra", info.getExtra());

        values.put("extra_2", info.getExtra2());
        values.put("extra_3", info.getExtra3());
        values.put("extra_4", info.getExtra4());
        values.put("extra_5", info.getExtra5());

        values.put("app_md5", info.getAppMd5());

        values.put("key", info.getKey());
        return values;
    }

    @Override
    protected void finalize() throws Throwable {
        if (database != null && database.isOpen()) {
            database.close();
        }
        super.finalize();
    }
}
