package com.ak.threadpool;

import com.ak.threadpool.listener.ExceptionListener;
import com.ak.threadpool.pool.ThreadPoolConfig;
import com.ak.threadpool.task.PoolTask;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SDK 的工作线程池：后台任务和按名字注册的线程池，任务异常交给 ExceptionListener
 */
public final class ThreadPool implements Executor {

    private static final ThreadPool instance = new ThreadPool();

    public static ThreadPool getInstance() {
        return instance;
    }

    private final ExecutorService worker = Executors.newCachedThreadPool();

    private final Map<String, Executor> executors = new ConcurrentHashMap<>();

    private volatile ExceptionListener exceptionListener;

    private ThreadPool() {
    }

    public final void setExceptionListener(ExceptionListener listener) {
        this.exceptionListener = listener;
    }

    public final ExceptionListener getExceptionListener() {
        return exceptionListener;
    }

    public final void registerConfig(ThreadPoolConfig config) {
        executors.put(config.getName(), config.newExecutor());
    }

    public final Executor getExecutor(String name) {
        Executor executor = executors.get(name);
        return executor != null ? executor : this;
    }

    /**
     * 在工作线程执行任务；PoolTask 执行期间线程以任务名命名
     */
    @Override
    public final void execute(final Runnable task) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                Thread thread = Thread.currentThread();
                String name = thread.getName();
                if (task instanceof PoolTask) {
                    thread.setName(((PoolTask) task).getName());
                }
                try {
                    task.run();
                } catch (Throwable t) {
                    onException(t);
                } finally {
                    thread.setName(name);
                }
            }
        });
    }

    public final void onException(Throwable t) {
        ExceptionListener listener = exceptionListener;
        if (listener != null) {
            listener.onExceptionCatched(t);
        } else {
            t.printStackTrace();
        }
    }
}
