package com.ak.threadpool.listener;

/**
 * 线程池任务异常回调
 */
public interface ExceptionListener {

    void onExceptionCatched(Throwable t);
}
