package com.ak.threadpool.task;

/**
 * 带名字和优先级的后台任务，由 ThreadPool 执行
 */
public abstract class PoolTask implements Runnable {

    private final String name;

    private final int priority;

    public PoolTask(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }

    public final String getName() {
        return name;
    }
}
