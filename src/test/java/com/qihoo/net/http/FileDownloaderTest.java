package com.qihoo.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import stubs.server.GameCenterServer;

@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {
    @Test
    public void aFileSentChunkedWithoutALengthIsDownloaded() throws Exception {
        GameCenterServer server = new GameCenterServer();
        try {
            server.files.put("f.zip", "file body".getBytes());
            server.chunked = true;
            File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "f.zip");

            assertTrue(FileDownloader.downloadFile("https://open.gamehost.example/plugin/f.zip", target.getPath()));
            assertEquals("file body", new String(Files.readAllBytes(target.toPath())));
        } finally {
            server.stop();
        }
    }
}
