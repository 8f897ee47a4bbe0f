package com.ak.threadpool.task;

import android.os.Handler;
import android.os.Looper;

import com.ak.threadpool.ThreadPool;
import com.ak.threadpool.core.NamedTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * 任务句柄：普通 Callable（回调应用监听器）在主线程执行，NamedTask 在工作线程执行；
 * 正常完成后在指定 Executor 上回调 TaskCallback
 */
public final class TaskHandle {

    /**
     * 主线程
     */
    public static final Executor MAIN = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    private final List<Runnable> callbacks = new ArrayList<>();

    private boolean finished;

    private Object result;

    private TaskHandle() {
    }

    public static TaskHandle submit(final Callable<?> task) {
        final TaskHandle handle = new TaskHandle();
        Executor executor = task instanceof NamedTask ? ThreadPool.getInstance() : MAIN;
        // 以 PoolTask 交给线程池，执行期间线程以 NamedTask 的名字命名
        executor.execute(new PoolTask(task instanceof NamedTask ? ((NamedTask) task).getName() : "", 0) {
            @Override
            public void run() {
                Object value;
                try {
                    value = task.call();
                } catch (Throwable t) {
                    // 任务异常时只上报，不回调（回调方按结果取值）
                    ThreadPool.getInstance().onException(t);
                    return;
                }
                handle.finish(value);
            }
        });
        return handle;
    }

    private void finish(Object value) {
        List<Runnable> pending;
        synchronized (this) {
            result = value;
            finished = true;
            pending = new ArrayList<>(callbacks);
            callbacks.clear();
        }
        for (Runnable callback : pending) {
            callback.run();
        }
    }

    public final TaskHandle continueWith(final TaskCallback callback, final Executor executor) {
        Runnable delivery = new Runnable() {
            @Override
            public void run() {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFinish(TaskHandle.this);
                    }
                });
            }
        };
        synchronized (this) {
            if (!finished) {
                callbacks.add(delivery);
                return this;
            }
        }
        delivery.run();
        return this;
    }

    public final synchronized Object getResult() {
        return result;
    }
}
