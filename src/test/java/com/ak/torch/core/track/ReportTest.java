package com.ak.torch.core.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;

import com.ak.base.context.AppContext;
import com.ak.base.utils.LocationHelper;
import com.ak.torch.base.bean.AdEntity;
import com.ak.torch.core.control.BaseAdAction;
import com.ak.torch.core.task.CrashHandler;
import com.ak.torch.shell.TorchAdStartTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import stubs.server.SdkCloudServer;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private SdkCloudServer cloud;

    @Before
    public void setUp() throws Exception {
        cloud = new SdkCloudServer(TorchAdStartTest.write(tmp, "{}"), TorchAdStartTest.write(tmp, "{}"));
        AppContext.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    private JSONObject awaitReport(String path, String key, Object value) throws Exception {
        JSONObject[] found = new JSONObject[1];
        TorchAdStartTest.await(() -> {
            for (String r : cloud.reports) {
                JSONObject json = new JSONObject(r.substring(r.indexOf(' ') + 1));
                if (r.startsWith(path) && String.valueOf(value).equals(json.optString(key))) {
                    found[0] = json;
                    return true;
                }
            }
            return false;
        }, 10000);
        return found[0];
    }

    @Test
    public void exposureEventsReachTheEventLog() throws Exception {
        BaseAdAction ad = new BaseAdAction(new AdEntity("s1", "ad1", "", 3, false), 0);
        ad.onAdShowed(null, true, 0);
        ad.onAdShowed(null, true, 0);
        JSONObject first = awaitReport("/log/event", "event", 10);
        assertTrue(first.toString(), "s1".equals(first.optString("spaceid")) && "ad1".equals(first.optString("adid")));
        awaitReport("/log/event", "event", 11);
    }

    @Test
    public void theHourlyDeviceReportCarriesTheNetworkLocationUnderCoarsePermission() throws Exception {
        shadowOf((Application) AppContext.getContext()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // the helper keeps the LocationManager of the Application it first met
        Field manager = LocationHelper.class.getDeclaredField("locationManager");
        manager.setAccessible(true);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(39.9);
        location.setLongitude(116.4);
        shadowOf((LocationManager) manager.get(LocationHelper.getInstance())).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
        LocationHelper.addProvider(LocationManager.NETWORK_PROVIDER);
        DeviceInfoReporter.reportDynamicDeviceInfo();
        assertEquals("116.4", awaitReport("/log/device", "lat", "39.9").optString("lon"));
    }

    @Test
    public void aCrashReachesTheErrorLogOnceHoweverOftenTheSdkStarts() throws Exception {
        // the JVM's handler outlives other tests' SDKs
        Thread.setDefaultUncaughtExceptionHandler(null);
        CrashHandler.install();
        CrashHandler.install();
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        JSONObject error = awaitReport("/log/error", "code", 700000);
        assertTrue(error.optString("cause"), error.optString("cause").contains("IllegalStateException: boom"));
        Thread.sleep(1000);
        assertEquals(1, cloud.reports.stream().filter(r -> r.startsWith("/log/error") && r.contains("700000")).count());
    }
}
