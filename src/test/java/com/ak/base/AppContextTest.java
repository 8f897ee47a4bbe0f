package com.ak.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.ak.base.context.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppContextTest {

    @Test
    public void postedWorkRunsOnTheMainThreadAndAToastShows() throws Exception {
        final Thread[] ranOn = new Thread[1];
        Thread worker = new Thread(() -> AppContext.runOnMainThread(() -> ranOn[0] = Thread.currentThread()));
        worker.start();
        worker.join();
        AppContext.showToast("应用开始下载");
        ShadowLooper.idleMainLooper();
        assertSame(Looper.getMainLooper().getThread(), ranOn[0]);
        assertEquals("应用开始下载", ShadowToast.getTextOfLatestToast());
    }
}
