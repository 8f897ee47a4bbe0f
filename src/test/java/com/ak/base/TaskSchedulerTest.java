package com.ak.base;

import static org.junit.Assert.assertEquals;

import com.ak.base.task.ScheduledTask;
import com.ak.base.task.SingleRunTask;
import com.ak.base.task.TaskScheduler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class TaskSchedulerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static final class CountingTask extends ScheduledTask {
        final AtomicInteger runs = new AtomicInteger();

        CountingTask(int repeatCount) {
            this.repeatCount = repeatCount;
            setDelay(10);
            setPeriod(30);
        }

        @Override
        protected void doWork() {
            runs.incrementAndGet();
        }
    }

    final class StampedTask extends SingleRunTask {
        final AtomicInteger runs = new AtomicInteger();

        StampedTask() {
            super("stamped", 3600000L);
        }

        @Override
        protected void onSingleRun() {
            runs.incrementAndGet();
        }

        @Override
        protected String getBasePath() {
            return folder.getRoot().getPath() + "/";
        }
    }

    @Test
    public void tasksRunOnceOrPeriodically() throws Exception {
        CountingTask once = new CountingTask(1);
        CountingTask thrice = new CountingTask(3);
        TaskScheduler.getInstance().schedule(once);
        TaskScheduler.getInstance().schedule(thrice);
        for (int i = 0; i < 250 && thrice.runs.get() < 3; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(100);
        assertEquals(1, once.runs.get());
        assertEquals(3, thrice.runs.get());
    }

    @Test
    public void singleRunTaskRunsAtMostOncePerInterval() {
        StampedTask first = new StampedTask();
        first.run();
        first.run();
        new StampedTask().run();
        assertEquals(1, first.runs.get());
    }
}
