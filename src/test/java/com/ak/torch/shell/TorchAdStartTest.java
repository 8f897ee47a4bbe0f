package com.ak.torch.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ak.base.storage.FileUtils;
import com.ak.torch.base.config.SdkConfig;
import com.ak.torch.base.config.SdkPaths;
import com.ak.torch.base.module.ModuleManager;
import com.ak.torch.core.Core;
import com.ak.torch.core.task.cloud.CloudSwitch;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import stubs.server.SdkCloudServer;

@RunWith(RobolectricTestRunner.class)
public class TorchAdStartTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private SdkCloudServer cloud;
    private File switches;

    @Before
    public void setUp() throws Exception {
        switches = write(tmp, "{\"notification_time\":9}");
        cloud = new SdkCloudServer(switches, write(tmp, "{}"));
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    public static File write(TemporaryFolder tmp, String text) throws Exception {
        File f = tmp.newFile();
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        return f;
    }

    public static void await(Callable<Boolean> done, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
    }

    /** A fresh install in a fresh process, whichever test started the SDK before. */
    private static void freshStart() throws Exception {
        Field core = Core.class.getDeclaredField("instance");
        core.setAccessible(true);
        core.set(null, null);
        FileUtils.deleteRecursively(new File(SdkPaths.getSingleDir()));
        TorchAd.initSdk(RuntimeEnvironment.getApplication(), "ag1001", false, false);
    }

    @Test
    public void initSdkStartsTheSdk() throws Exception {
        freshStart();

        assertEquals("1001", SdkConfig.appId);
        assertTrue(ModuleManager.isAkApiLoaded());
        // cloud switches fetched from the stand-in and saved
        await(() -> CloudSwitch.getInt("notification_time", 6) == 9, 10000);
        // the strategy config asked for through the dispatcher (103001)
        await(() -> cloud.server.requests.stream().anyMatch(r -> r.path.equals("/external/app/info")), 10000);
        // the periodic tasks are set up (their stamps) and the device info collector reports
        for (String task : new String[]{"core_update", "device_collector", "log_reupload_task"}) {
            assertTrue(task, new File(SdkPaths.getSingleDir() + task).exists());
        }
        await(() -> cloud.reports.stream().anyMatch(r -> r.startsWith("/log/device")), 40000);
    }

    @Test
    public void switchesWithoutAnUpdateAreSaved() throws Exception {
        cloud.offersUpdate = false;
        Files.write(switches.toPath(), "{\"notification_time\":7}".getBytes("UTF-8"));
        freshStart();
        await(() -> CloudSwitch.getInt("notification_time", 6) == 7, 10000);
    }

    @Test
    public void emptyAppKeyIsRefused() {
        SdkConfig.appId = "before";
        TorchAd.initSdk(RuntimeEnvironment.getApplication(), "", false, false);
        assertEquals("before", SdkConfig.appId);
    }
}
