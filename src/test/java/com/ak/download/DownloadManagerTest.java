package com.ak.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ak.base.observer.Observer;
import com.ak.download.bean.DownloadInfo;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final byte[] apk = new byte[100000];

    private final CountDownLatch gate = new CountDownLatch(1);

    private final StandInServer server = new StandInServer("localhost", 8011)
            .route("/apk/", r -> {
                gate.await(5, TimeUnit.SECONDS);
                String range = r.header("Range");
                return range == null ? new StandInServer.Reply(200, apk)
                        : new StandInServer.Reply(206, Arrays.copyOfRange(apk, Integer.parseInt(range.replaceAll("\\D", "")), apk.length));
            });

    public DownloadManagerTest() throws Exception {
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void enqueuedDownloadPausesResumesFinishesAndCancels() throws Exception {
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i % 251);
        }
        DownloadDbConfig.init("test_download.db", "test");
        final List<Integer> states = new CopyOnWriteArrayList<>();
        DownloadManager manager = DownloadManager.getInstance();
        manager.registerTags((Observer) (registry, event) -> states.add(((DownloadEvent) event.data).state), "test");

        DownloadInfo info = manager.enqueue("http://localhost:8011/apk/game.apk", "ad1", folder.getRoot().getPath() + "/",
                "", "com.example.game", "Game", "test", "key1", "", null);
        assertTrue(manager.pause(info));
        assertEquals(2, DownloadStatus.getStatus("key1", "com.example.game"));
        gate.countDown();
        Files.write(Paths.get(info.getApkPath() + ".tmp"), Arrays.copyOf(apk, 40000));

        assertTrue(manager.resume(info));
        for (int i = 0; i < 250 && !states.contains(6); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertArrayEquals(apk, Files.readAllBytes(Paths.get(info.getApkPath())));
        assertTrue(server.requests.stream().anyMatch(r -> "bytes=40000-".equals(r.header("Range"))));
        assertEquals(3, manager.findByTaskId(info.getTaskId()).getStatus());
        assertEquals(3, DownloadStatus.getStatus("key1", "com.example.game"));

        manager.cancel(info);
        assertEquals(0, DownloadStatus.getStatus("key1", "com.example.game"));
        assertFalse(new File(info.getApkPath()).exists());
        assertEquals("[0, 2, 3, 4, 5, 6, 8]", states.toString().replaceAll("(, 5)+", ", 5"));
    }

    @Test
    public void missingFileEndsInAnErrorAndCanBeRetried() throws Exception {
        DownloadDbConfig.init("test_download.db", "test");
        final List<DownloadEvent> events = new CopyOnWriteArrayList<>();
        DownloadManager manager = DownloadManager.getInstance();
        manager.registerTags((Observer) (registry, event) -> events.add((DownloadEvent) event.data), "test");
        gate.countDown();
        DownloadInfo info = manager.enqueue("http://localhost:8011/none/game.apk", "ad2", folder.getRoot().getPath() + "/",
                "", "com.example.none", "None", "test", "key2", "", null);
        for (int i = 0; i < 250 && events.size() < 3; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        DownloadEvent error = events.get(events.size() - 1);
        assertEquals(7, error.state);
        assertEquals(404, error.errorCode);
        assertEquals(2, DownloadStatus.getStatus("key2", "com.example.none"));
        manager.cancel(info);
    }
}
