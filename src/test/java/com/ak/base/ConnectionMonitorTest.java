package com.ak.base;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.ak.base.context.AppContext;
import com.ak.base.observer.Observer;
import com.ak.base.receiver.ConnectionMonitor;
import com.ak.torch.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ConnectionMonitorTest {

    @Test
    public void broadcastsArrivingTogetherAreEachDispatched() throws Exception {
        // the monitor and its context are statics, which outlive a test's Application
        for (String name : new String[]{"instance", "receiver"}) {
            Field f = ConnectionMonitor.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        Field context = AppContext.class.getDeclaredField("appContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        List<String> seen = new CopyOnWriteArrayList<>();
        ConnectionMonitor monitor = ConnectionMonitor.getInstance();
        monitor.registerTags((Observer) (registry, event) -> seen.add(((Intent) event.data).getStringExtra("n")),
                ConnectivityManager.CONNECTIVITY_ACTION);
        // both arrive before the first queued dispatch gets the monitor
        synchronized (monitor) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("n", "1"));
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("n", "2"));
            ShadowLooper.idleMainLooper();
        }
        Wait.until(() -> seen.containsAll(Arrays.asList("1", "2")), 3000);
    }
}
