package com.ak.base;

import static org.junit.Assert.assertEquals;

import com.ak.base.net.HttpCallback;
import com.ak.base.net.HttpGetTask;
import com.ak.base.net.HttpPostTask;
import com.ak.base.net.HttpRequest;
import com.ak.base.net.HttpTask;
import com.ak.base.net.TaskExecutor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest {

    private final StandInServer server = new StandInServer("localhost", 8011)
            .route("/echo", r -> StandInServer.Reply.ok(r.method + " " + r.params()));

    public HttpTaskTest() throws Exception {
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void getAndPostTasksDeliverStatusAndBody() throws Exception {
        final Map<String, String> replies = new ConcurrentHashMap<>();
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onStart(HttpTask task) {
            }

            @Override
            public void onData(int responseCode, byte[] receivedBytes) {
                String body = new String(receivedBytes);
                replies.put(body.substring(0, body.indexOf(' ')), responseCode + " " + body);
            }

            @Override
            public void onResponseCode(HttpTask httpTask, int responseCode) {
            }

            @Override
            public void onError(HttpTask task, Throwable error, String msg) {
            }
        };
        TaskExecutor.getInstance().execute(new HttpGetTask(new HttpRequest("http://localhost:8011/echo", "a=1")).setCallback(callback));
        TaskExecutor.getInstance().execute(new HttpPostTask(new HttpRequest("http://localhost:8011/echo", "b=2")
                .setContentType("application/x-www-form-urlencoded")).setCallback(callback));
        for (int i = 0; i < 250 && replies.size() < 2; i++) {
            Thread.sleep(20);
        }
        assertEquals("200 GET {a=1}", replies.get("GET"));
        assertEquals("200 POST {b=2}", replies.get("POST"));
    }
}
