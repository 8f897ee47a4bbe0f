package com.ak.torch.core.task;

import android.util.Log;

import com.ak.base.log.AkLogUtils;
import com.ak.threadpool.ThreadPool;
import com.ak.threadpool.listener.ExceptionListener;
import com.ak.torch.core.track.ErrorReporter;

/**
 * 程序异常捕获工具
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (!(defaultHandler instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    public static void install() {
        new CrashHandler();
        //捕获线程池异常
        ThreadPool.getInstance().setExceptionListener(new ExceptionListener() {
            @Override
            public void onExceptionCatched(Throwable ex) {
                AkLogUtils.logThrowable(ex);
                new ErrorReporter(700001, "thread:" + Thread.currentThread().toString())
                        .setCause(ex).report();
            }
        });
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        String log = Log.getStackTraceString(ex);
        if ((null != log) && log.contains("com.ak")) {
            new ErrorReporter(700000, "thread:" + thread.toString())
                    .setCause(ex).report();
        }
        if (null != defaultHandler) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

}
