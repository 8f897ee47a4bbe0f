package com.ak.base;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.ak.base.context.AppContext;
import com.ak.base.observer.Observer;
import com.ak.base.receiver.ConnectionMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ConnectionMonitorTest {

    private static Observer recorder(final List<String> seen) {
        return (registry, event) -> seen.add(((Intent) event.data).getAction());
    }

    @Test
    public void broadcastReachesEachObserverRegisteredForAnyOfItsTags() throws Exception {
        List<String> tagged = new CopyOnWriteArrayList<>();
        List<String> all = new CopyOnWriteArrayList<>();
        ConnectionMonitor.getInstance().registerTags(recorder(tagged), "test.FIRST", "test.SECOND");
        ConnectionMonitor.getInstance().register(recorder(all));
        ConnectionMonitor.registerActions("test.FIRST", "test.SECOND", "test.OTHER");
        for (String action : new String[]{"test.OTHER", "test.SECOND"}) {
            AppContext.getContext().sendBroadcast(new Intent(action));
            ShadowLooper.idleMainLooper();
            for (int i = 0; i < 250 && !all.contains(action); i++) {
                Thread.sleep(20);
            }
        }
        assertEquals("[test.SECOND]", tagged.toString());
    }
}
