package com.ak.torch.base.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.server.ApkServer;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void downloadsOnceThenAnswersFromTheSavedFileAndReportsAMissingOne() throws Exception {
        byte[] png = "a stand-in cover".getBytes();
        ApkServer server = new ApkServer("localhost", 80).put("/img/cover.png", png);
        final List<String> results = new CopyOnWriteArrayList<>();
        final List<File> files = new CopyOnWriteArrayList<>();
        DownloadListener listener = new DownloadListener() {
            public void onSuccess(String key, File file) {
                results.add(key);
                files.add(file);
            }

            public void onFailure(String key, String message) {
                results.add(key + " failed");
            }
        };
        String dir = tmp.getRoot() + "/";
        try {
            Downloader.getInstance().download("http://localhost/img/cover.png", dir, "", "first", listener);
            await(results, 1);
            assertArrayEquals(png, Files.readAllBytes(files.get(0).toPath()));

            Downloader.getInstance().download("http://localhost/img/cover.png", dir, "", "again", listener);
            Downloader.getInstance().download("http://localhost/img/missing.png", dir, "", "missing", listener);
            await(results, 3);
            assertEquals(files.get(0), files.get(1));
            assertTrue(results.contains("missing failed"));
            assertEquals(2, server.requests.size());
            assertEquals(1, tmp.getRoot().list().length);
        } finally {
            server.stop();
        }
    }

    @Test
    public void aSecondRequestWhileTheFirstIsUnderWayIsAnsweredToo() throws Exception {
        ApkServer server = new ApkServer("localhost", 80).put("/img/held.png", "a held cover".getBytes());
        final List<String> results = new CopyOnWriteArrayList<>();
        try {
            server.hold();
            for (final String caller : new String[]{"first", "second"}) {
                Downloader.getInstance().download("http://localhost/img/held.png", tmp.getRoot() + "/", "", "held", new DownloadListener() {
                    public void onSuccess(String key, File file) {
                        results.add(caller);
                    }

                    public void onFailure(String key, String message) {
                        results.add(caller + " failed");
                    }
                });
            }
            server.release();
            await(results, 2);
            assertEquals("[first, second]", results.toString());
            assertEquals(1, server.requests.size());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aContentDispositionWithoutAFileNameLeavesTheUrlsExtension() throws Exception {
        StandInServer server = new StandInServer("localhost", 80).route("/img/", r -> new StandInServer.Reply(200, "a cover".getBytes())
                .header("Content-Type", "image/x-unknown").header("Content-Disposition", "inline"));
        final List<String> results = new CopyOnWriteArrayList<>();
        try {
            Downloader.getInstance().download("http://localhost/img/cover.png", tmp.getRoot() + "/", "", "inline", new DownloadListener() {
                public void onSuccess(String key, File file) {
                    results.add(file.getName());
                }

                public void onFailure(String key, String message) {
                    results.add(message);
                }
            });
            await(results, 1);
            assertTrue(results.get(0), results.get(0).endsWith(".png"));
        } finally {
            server.stop();
        }
    }

    private static void await(List<String> results, int size) throws InterruptedException {
        for (int i = 0; i < 600 && results.size() < size; i++) {
            Thread.sleep(50);
        }
        assertEquals(results.toString(), size, results.size());
    }
}
