package com.zentero.framework.async;

import static org.junit.Assert.assertTrue;

import com.ak.torch.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.GameCenterServer;

@RunWith(RobolectricTestRunner.class)
public class AsyncHttpClientTest {
    private GameCenterServer server;

    @Before
    public void setUp() throws Exception {
        server = new GameCenterServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void sendAsyncRunsTheRequestOnTheClientsPoolWhoseThreadEndsWhenIdle() throws Exception {
        final Thread[] worker = new Thread[1];
        HttpRequest request = new HttpRequest("http://u.gamecenter.example/user/login?qid=9") {
            @Override
            public void run() {
                worker[0] = Thread.currentThread();
                super.run();
            }
        };
        RequestHandle handle = (RequestHandle) new AsyncHttpClient(RuntimeEnvironment.getApplication()).sendAsync(request, new RequestConfig());

        for (int i = 0; i < 200 && !handle.isFinished(); i++) {
            Thread.sleep(25);
        }
        assertTrue(request.getResponse().contains("signed in"));
        assertTrue(server.tokens.containsValue("9"));
        Wait.until(() -> !worker[0].isAlive(), 15000);
    }
}
