package com.qihoo.gamecenter.sdk.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;

import stubs.server.GameCenterServer;

@RunWith(RobolectricTestRunner.class)
public class HttpImageAgentImplTest {
    private GameCenterServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = new GameCenterServer();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static JSONObject content(String result) throws Exception {
        JSONObject json = new JSONObject(result);
        assertEquals(0, json.getInt("error_code"));
        return new JSONObject(json.getString("content"));
    }

    @Test
    public void getLoginInfoReadsTheTokenFromTheRedirect() throws Exception {
        String result = HttpImageAgentImpl.getInstance(context)
                .getLoginInfo("http://u.gamecenter.example/oauth/authorize?response_type=token&qid=1001&state=s1", 3, false);

        JSONObject login = content(result);
        assertEquals("1001", server.tokens.get(login.getString("access_token")));
        assertEquals("3600", login.getString("expires_in"));
        assertEquals("s1", login.getString("state"));
    }

    @Test
    public void cookiesSetAtLoginGoWithLaterCalls() throws Exception {
        HttpAgent agent = HttpImageAgentImpl.getInstance(context);
        agent.getLoginInfo("http://u.gamecenter.example/user/login?qid=1002", 1, false);

        String me = agent.postData(new ArrayList(), "http://u.gamecenter.example/user/me");
        assertEquals("1002", content(me).getJSONObject("content").getString("qid"));
    }

    @Test
    public void aFailedRequestIsRetriedThroughTheHostsConfiguredAddress() throws Exception {
        String ip = InetAddress.getByName("u.gamecenter.example").getHostAddress();
        IpConfigManager.getInstance(context).setIp("login.gamecenter.example", ip);

        String result = HttpExecutor.getInstance(context).get("http://login.gamecenter.example/user/login?qid=1003");

        assertTrue(content(result).has("error_code"));
        assertTrue(server.tokens.containsValue("1003"));
    }

    @Test
    public void downloadFileWritesTheWholeFileOverHttps() throws Exception {
        server.files.put("f.zip", "file body".getBytes());
        File target = new File(context.getCacheDir(), "d/f.zip");

        assertEquals("success", new JSONObject(HttpExecutor.getInstance(context)
                .downloadFile("https://open.gamehost.example/plugin/f.zip", target.getPath())).getString("content"));
        assertEquals("file body", new String(Files.readAllBytes(target.toPath())));
    }

    @Test
    public void downloadFileSentChunkedOrGzipEncodedIsWhole() throws Exception {
        server.files.put("f.zip", "file body".getBytes());
        File target = new File(context.getCacheDir(), "d/f.zip");
        String url = "https://open.gamehost.example/plugin/f.zip";

        server.chunked = true;
        assertEquals("chunked", "success", new JSONObject(HttpExecutor.getInstance(context).downloadFile(url, target.getPath())).getString("content"));
        assertEquals("file body", new String(Files.readAllBytes(target.toPath())));
        server.chunked = false;
        server.gzip = true;
        assertEquals("gzip", "success", new JSONObject(HttpExecutor.getInstance(context).downloadFile(url, target.getPath())).getString("content"));
        assertEquals("file body", new String(Files.readAllBytes(target.toPath())));
    }
}
