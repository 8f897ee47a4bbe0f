package com.ak.threadpool.task;

/**
 * 任务完成回调
 */
public interface TaskCallback {

    Object onFinish(TaskHandle task);
}
