package com.ak.download.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.support.annotation.Nullable;

import com.ak.base.context.AppContext;
import com.ak.base.log.AkLogUtils;
import com.ak.download.DownloadDbConfig;

public final class DownloadDbHelper extends SQLiteOpenHelper {

    private static DownloadDbHelper instance = new DownloadDbHelper();

    public static synchronized DownloadDbHelper getInstance() {
        if (instance == null) {
            instance = new DownloadDbHelper();
        }
        return instance;
    }

    private DownloadDbHelper() {
        super(AppContext.getContext(), DownloadDbConfig.DATABASE_NAME, null, DownloadDbConfig.dbVersion);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setWriteAheadLoggingEnabled(true);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            db.enableWriteAheadLogging();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS downloadTask(task_id integer PRIMARY KEY,mark_id text,url text,mime_type text,file_name text,file_path text,file_size integer,start_time integer,finish_time integer,status integer,need_restart integer,package_name text,extra text,extra_2 text,extra_3 text,extra_4 text,extra_5 text,app_md5 text,key text,tag text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        switch (oldVersion) {
            case 1:

                db.execSQL("ALTER TABLE downloadTask ADD extra_2 text;");
                db.execSQL("ALTER TABLE downloadTask ADD extra_3 text;");
                db.execSQL("ALTER TABLE downloadTask ADD extra_4 text;");
                db.execSQL("ALTER TABLE downloadTask ADD extra_5 text;");

                db.execSQL("ALTER TABLE downloadTask ADD key text;");
                db.execSQL("UPDATE downloadTask SET key=url||file_path;");
            case 2:
                db.execSQL("ALTER TABLE downloadTask ADD app_md5 text;");
            default:
                break;
        }


    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS downloadTask;");
        onCreate(db);
    }

    @Nullable
    @Override
    public SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = super.getWritableDatabase();
        } catch (Throwable e) {
            AkLogUtils.logThrowable(e);
        }
        return sqLiteDatabase;
    }

    @Nullable
    @Override
    public SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = super.getReadableDatabase();
        } catch (Throwable e) {
            AkLogUtils.logThrowable(e);
        }
        return sqLiteDatabase;
    }
}
