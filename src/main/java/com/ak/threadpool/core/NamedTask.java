package com.ak.threadpool.core;

import com.ak.threadpool.task.PoolTask;

import java.util.concurrent.Callable;

/**
 * 带名字和优先级、有返回值的后台任务；TaskHandle.submit 把它放到工作线程执行
 */
public abstract class NamedTask extends PoolTask implements Callable<Object> {

    public NamedTask(String name, int priority) {
        super(name, priority);
    }

    @Override
    public final void run() {
        try {
            call();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
