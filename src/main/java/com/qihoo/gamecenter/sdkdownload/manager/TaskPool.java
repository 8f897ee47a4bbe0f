package com.qihoo.gamecenter.sdkdownload.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载线程池
 */
public class TaskPool {
    private static final int MAX_THREADS = 3;
    private ExecutorService executor;

    public synchronized ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(MAX_THREADS);
        }
        return executor;
    }
}
