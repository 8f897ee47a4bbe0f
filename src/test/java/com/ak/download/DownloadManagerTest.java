package com.ak.download;

import static org.junit.Assert.assertEquals;

import com.ak.base.observer.Observer;
import com.ak.download.bean.DownloadInfo;
import com.ak.download.db.DownloadTaskDao;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // nothing is routed: every file is missing
    private final StandInServer server = new StandInServer("localhost", 8011);

    public DownloadManagerTest() throws Exception {
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void missingFileEndsInAnErrorAndCanBeRetried() throws Exception {
        DownloadDbConfig.init("test_download.db", "test");
        final List<DownloadEvent> events = new CopyOnWriteArrayList<>();
        DownloadManager manager = DownloadManager.getInstance();
        manager.registerTags((Observer) (registry, event) -> events.add((DownloadEvent) event.data), "test");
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

    @Test
    public void aDroppedDaoLeavesTheSharedDatabaseOpen() throws Exception {
        DownloadDbConfig.init("test_download.db", "test");
        DownloadManager manager = DownloadManager.getInstance();
        WeakReference<DownloadTaskDao> dropped = new WeakReference<>(new DownloadTaskDao());
        while (dropped.get() != null) {
            System.gc();
        }
        System.runFinalization();
        DownloadInfo info = manager.enqueue("http://localhost:8011/none/other.apk", "ad3", folder.getRoot().getPath() + "/",
                "", "com.example.other", "Other", "test", "key3", "", null);
        assertEquals("key3", manager.findByTaskId(info.getTaskId()).getKey());
        manager.cancel(info);
    }
}
