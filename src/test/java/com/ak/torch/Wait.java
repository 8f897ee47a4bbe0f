package com.ak.torch;

import static org.junit.Assert.assertTrue;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/** Runs posted main-thread work until the condition holds (background work in between). */
public class Wait {
    /** At most 30 s. */
    public static void until(Callable<Boolean> condition) throws Exception {
        until(condition, 30000);
    }

    public static void until(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
