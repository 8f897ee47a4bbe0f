package com.ak.base.image;

import com.ak.threadpool.ThreadPoolManager;

final class ImageThread extends Thread {

    ImageThread(Runnable target, String name) {
        super(target, name);
    }

    @Override
    public final void run() {
        try {
            super.run();
        } catch (Throwable t) {
            if (ThreadPoolManager.getInstance().getExceptionHandler() != null) {
                ThreadPoolManager.getInstance().getExceptionHandler().onExceptionCatched(t);
            } else {
                t.printStackTrace();
            }
        }
    }
}
