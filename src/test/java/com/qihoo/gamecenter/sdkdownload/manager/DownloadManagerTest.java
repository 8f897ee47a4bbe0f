package com.qihoo.gamecenter.sdkdownload.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ak.torch.Wait;
import com.qihoo.gamecenter.sdkdownload.manager.task.DownloadTask;
import com.qihoo.gamecenter.sdkdownload.utils.download.DownloadListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final byte[] apk = new byte[200000];
    private StandInServer server;
    private final AtomicInteger progress = new AtomicInteger();
    private final AtomicInteger completed = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        new Random(1).nextBytes(apk);
        server = new StandInServer("api.example", 80).route("/game.apk", r -> new StandInServer.Reply(200, apk));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private DownloadListener listener(final boolean cancelOnProgress) {
        return new DownloadListener() {
            @Override
            public void onProgress(DownloadTask task, long downloaded, long total) {
                progress.incrementAndGet();
                if (cancelOnProgress) {
                    while (task.future == null) {
                        Thread.yield();
                    }
                    DownloadManager.getInstance().cancel(task);
                }
            }

            @Override
            public void onComplete(DownloadTask task) {
                completed.incrementAndGet();
            }

            @Override
            public void onFailed(DownloadTask task, String reason) {
            }
        };
    }

    @Test
    public void downloadCompletes() throws Exception {
        File target = new File(tmp.getRoot(), "dl/game.apk");
        DownloadTask task = DownloadManager.getInstance().startDownload("http://api.example/game.apk", target.getPath(), listener(false));
        Wait.until(() -> completed.get() == 1);
        assertEquals(DownloadTask.STATUS_COMPLETED, task.status);
        assertArrayEquals(apk, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void canceledDownloadStops() throws Exception {
        File target = new File(tmp.getRoot(), "game.apk");
        DownloadTask task = DownloadManager.getInstance().startDownload("http://api.example/game.apk", target.getPath(), listener(true));
        Wait.until(() -> progress.get() == 1 && !new File(target.getPath() + ".tmp").exists());
        assertEquals(DownloadTask.STATUS_CANCELED, task.status);
        assertFalse(target.exists());
        assertEquals(0, completed.get());
    }
}
