package com.ak.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.ak.base.context.AppContext;
import com.ak.threadpool.core.NamedTask;
import com.ak.threadpool.task.TaskCallback;
import com.ak.threadpool.task.TaskExecutor2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppContextTest {

    @Test
    public void postedWorkRunsOnTheMainThreadAndAToastShows() throws Exception {
        final Thread[] ranOn = new Thread[1];
        Thread worker = new Thread(() -> AppContext.execute2(() -> ranOn[0] = Thread.currentThread()));
        worker.start();
        worker.join();
        AppContext.executeTask("应用开始下载");
        ShadowLooper.idleMainLooper();
        assertSame(Looper.getMainLooper().getThread(), ranOn[0]);
        assertEquals("应用开始下载", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void namedTaskRunsOnAWorkerAndItsCallbackOnTheMainThread() throws Exception {
        final Thread[] threads = new Thread[2];
        final CountDownLatch done = new CountDownLatch(1);
        TaskExecutor2 task = TaskExecutor2.submit(new NamedTask("md5_check", 99) {
            @Override
            public Object call() {
                threads[0] = Thread.currentThread();
                done.countDown();
                return Boolean.TRUE;
            }
        });
        assertEquals(true, done.await(5, TimeUnit.SECONDS));
        final Object[] result = new Object[1];
        task.continueWith(new TaskCallback() {
            @Override
            public Object onFinish(TaskExecutor2 t) {
                threads[1] = Thread.currentThread();
                return result[0] = t.getResult();
            }
        }, TaskExecutor2.MAIN);
        for (int i = 0; i < 100 && result[0] == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNotSame(Looper.getMainLooper().getThread(), threads[0]);
        assertSame(Looper.getMainLooper().getThread(), threads[1]);
        assertEquals(Boolean.TRUE, result[0]);
    }
}
