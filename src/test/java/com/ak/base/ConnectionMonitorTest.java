package com.ak.base;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.ak.base.context.AppContext;
import com.ak.base.observer.IntentEvent;
import com.ak.base.observer.Observer;
import com.ak.base.observer.ObserverRegistry;
import com.ak.base.receiver.ConnectionMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ConnectionMonitorTest {

    @Test
    public void broadcastReachesEachObserverRegisteredForAnyOfItsTags() throws Exception {
        final List<String> seen = new CopyOnWriteArrayList<>();
        Observer observer = new Observer() {
            @Override
            public void onEvent(ObserverRegistry registry, IntentEvent event) {
                seen.add(((Intent) event.data).getAction());
            }
        };
        ConnectionMonitor.getInstance().registerTags(observer, "test.FIRST", "test.SECOND");
        ConnectionMonitor.registerActions("test.FIRST", "test.SECOND", "test.OTHER");
        for (String action : new String[]{"test.OTHER", "test.SECOND"}) {
            AppContext.getContext().sendBroadcast(new Intent(action));
            ShadowLooper.idleMainLooper();
            Thread.sleep(200);
        }
        // the dispatch runs on a worker first: wait (bounded) for it under load
        for (int i = 0; i < 100 && seen.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals("[test.SECOND]", seen.toString());
    }
}
