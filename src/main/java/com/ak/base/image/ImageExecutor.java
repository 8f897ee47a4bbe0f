/*
 * Lazily creates one shared image executor that registers a named pool configuration with
 * ThreadPool when it is constructed. It then hands each runnable to the executor looked up by that
 * same name, and pool sizes scale with the processor count.
 */
package com.ak.base.image;

import com.ak.threadpool.ThreadPool;
import com.ak.threadpool.pool.ThreadPoolConfig;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;

class ImageExecutor {

    private static volatile ImageExecutor instance;

    /**
     * Double-checked locking: the volatile field makes the fully built instance visible to other
     * threads once it is assigned.
     */
    public static ImageExecutor getInstance() {
        if (instance == null) {
            synchronized (ImageExecutor.class) {
                if (instance == null) {
                    instance = new ImageExecutor();
                }
            }
        }
        return instance;
    }

    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    private ThreadPool pool;

    private PoolConfigurer configurer;

    final class PoolConfigurer {

        private final ThreadFactory threadFactory;

        private ImageExecutor owner;

        PoolConfigurer() {
            this.owner = ImageExecutor.this;
            this.threadFactory = new ImageThreadFactory();
        }

        public final void configure() {
            try {
                ThreadPoolConfig config = new ThreadPoolConfig();
                config.setName("executor_image");
                config.setCorePoolSize(CPU_COUNT + 1);
                // With 4 processors the core size is 5 and the maximum is 9, because the shift
                // doubles the count before one is added.
                config.setMaxPoolSize((CPU_COUNT << 1) + 1);
                config.setKeepAliveTime(10000L);
                config.setThreadFactory(threadFactory);
                config.setWorkQueue(new LinkedBlockingQueue());
                owner.pool.registerConfig(config);
            } catch (Throwable t) {
                // A failed registration is only printed, so construction still completes.
                t.printStackTrace();
            }
        }

    }

    private ImageExecutor() {
        this.pool = ThreadPool.getInstance();
        this.configurer = new PoolConfigurer();
        this.configurer.configure();
    }

    public final void execute(Runnable runnable) {
        this.pool.getExecutor("executor_image").execute(runnable);
    }

}
