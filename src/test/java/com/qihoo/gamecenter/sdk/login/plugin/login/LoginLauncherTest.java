package com.qihoo.gamecenter.sdk.login.plugin.login;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.ak.torch.Wait;
import com.qihoo.gamecenter.sdk.login.plugin.util.PrefsUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.GameCenterServer;
import stubs.server.GameProfileServer;

@RunWith(RobolectricTestRunner.class)
public class LoginLauncherTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void tokenLoginReturnsTheIssuedToken() throws Exception {
        GameCenterServer server = new GameCenterServer();
        try {
            final String[] result = new String[1];
            LoginLauncher.launchLogin(app, new Intent().putExtra("qid", "1001"), new LoginConfig(3, null), r -> result[0] = r, false);
            Wait.until(() -> result[0] != null);
            JSONObject login = new JSONObject(new JSONObject(result[0]).getString("content"));
            assertEquals("1001", server.tokens.get(login.getString("access_token")));
            assertEquals("the account goes over https", "[]", server.http.requests.toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void loginStatIsSentOnce() throws Exception {
        GameProfileServer server = new GameProfileServer();
        try {
            new LoginStatSender(app, new Intent()).sendStat("1");
            Wait.until(() -> "true".equals(PrefsUtil.load(app, "login_stat_sended")));
            new LoginStatSender(app, new Intent()).sendStat("1");
            Thread.sleep(300);
            assertEquals(1, server.http.requests.size());
            assertEquals("1", server.http.requests.get(0).params().get("pagetype"));
        } finally {
            server.stop();
        }
    }
}
