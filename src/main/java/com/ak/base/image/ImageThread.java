/*
 * Runs its target as a named thread and passes any throwable to the thread pool's exception
 * listener, or prints it when none is set, so nothing escapes run.
 */
package com.ak.base.image;

import com.ak.threadpool.ThreadPool;

final class ImageThread extends Thread {

    ImageThread(Runnable target, String name) {
        super(target, name);
    }

    @Override
    public final void run() {
        try {
            super.run();
        } catch (Throwable t) {
            if (ThreadPool.getInstance().getExceptionListener() != null) {
                ThreadPool.getInstance().getExceptionListener().onExceptionCatched(t);
            } else {
                t.printStackTrace();
            }
        }
    }
}
