package com.ak.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ak.base.net.HttpCallback;
import com.ak.base.net.HttpGetTask;
import com.ak.base.net.HttpPostTask;
import com.ak.base.net.HttpRequest;
import com.ak.base.net.HttpTask;
import com.ak.base.net.TaskExecutor;
import com.ak.torch.Wait;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPOutputStream;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest {

    private final StandInServer server = new StandInServer("localhost", 8011)
            .route("/echo", r -> StandInServer.Reply.ok(r.method + " " + r.params()))
            .route("/moved", r -> new StandInServer.Reply(302, new byte[0]).header("Location", "http://localhost:8011/zipped"))
            .route("/zipped", r -> new StandInServer.Reply(200, gzip("config")).header("Content-Encoding", "gzip"));

    public HttpTaskTest() throws Exception {
    }

    private static byte[] gzip(String text) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream zip = new GZIPOutputStream(out)) {
            zip.write(text.getBytes());
        }
        return out.toByteArray();
    }

    @After
    public void stop() {
        server.stop();
    }

    private final Map<String, String> replies = new ConcurrentHashMap<>();

    private final HttpCallback callback = new HttpCallback() {
        @Override
        public void onStart(HttpTask task) {
        }

        @Override
        public void onData(int responseCode, byte[] receivedBytes) {
            String body = new String(receivedBytes);
            replies.put(body.split(" ")[0], responseCode + " " + body);
        }

        @Override
        public void onResponseCode(HttpTask httpTask, int responseCode) {
            replies.put("code", String.valueOf(responseCode));
        }

        @Override
        public void onError(HttpTask task, Throwable error, String msg) {
        }
    };

    @Test
    public void getAndPostTasksDeliverStatusAndBody() throws Exception {
        TaskExecutor.getInstance().execute(new HttpGetTask(new HttpRequest("http://localhost:8011/echo", "a=1")).setCallback(callback));
        TaskExecutor.getInstance().execute(new HttpPostTask(new HttpRequest("http://localhost:8011/echo", "b=2")
                .setContentType("application/x-www-form-urlencoded")).setCallback(callback));
        for (int i = 0; i < 250 && replies.size() < 2; i++) {
            Thread.sleep(20);
        }
        assertEquals("200 GET {a=1}", replies.get("GET"));
        assertEquals("200 POST {b=2}", replies.get("POST"));
    }

    @Test
    public void redirectIsFollowedAndGzipBodyDecoded() throws Exception {
        new HttpGetTask(new HttpRequest("http://localhost:8011/moved", (String) null)).setCallback(callback).run();
        assertEquals("200 config", replies.get("config"));
    }

    @Test
    public void redirectIsNotFollowedWhenDisabledNorRoundACycle() throws Exception {
        new HttpGetTask(new HttpRequest("http://localhost:8011/moved", (String) null).disableRedirects()).setCallback(callback).run();
        assertEquals("302", replies.remove("code"));
        assertNull(replies.get("config"));

        // http to https and back, which the connection itself does not follow
        server.route("/loop", r -> new StandInServer.Reply(302, new byte[0]).header("Location", "https://localhost/loop"));
        StandInServer https = new StandInServer("localhost", 443)
                .route("/loop", r -> new StandInServer.Reply(302, new byte[0]).header("Location", "http://localhost:8011/loop"));
        try {
            TaskExecutor.getInstance().execute(new HttpGetTask(new HttpRequest("http://localhost:8011/loop", (String) null)).setCallback(callback));
            Wait.until(() -> replies.containsKey("code"), 10000);
            assertEquals("302", replies.get("code"));
        } finally {
            https.stop();
        }
    }
}
