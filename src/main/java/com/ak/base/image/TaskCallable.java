/*
 * Runs one image task while holding the task's own monitor. If the task still has a target it
 * loads, and once it reports ready it is finished and announced through ImageTask.notifyFinished;
 * the call always returns null.
 */
package com.ak.base.image;

import java.io.IOException;
import java.util.concurrent.Callable;

final class TaskCallable implements Callable {

    private ImageTask task;

    TaskCallable(ImageTask task) {
        this.task = task;
    }

    @Override
    public final Object call() throws IOException {
        return runTask();
    }

    private Void runTask() throws IOException {
        synchronized (this.task) {
            if (this.task.target != null) {
                this.task.load();
                if (task.isReady()) {
                    this.task.finish();
                    ImageTask.notifyFinished(task);
                }
            }
        }
        return null;
    }
}
