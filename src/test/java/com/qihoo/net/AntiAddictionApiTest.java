package com.qihoo.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.common.StatReporter;
import com.qihoo.gamecenter.sdk.common.crypto.RequestKeyCipher;
import com.qihoo.net.http.response.ResponseData;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.GameCenterServer;

@RunWith(RobolectricTestRunner.class)
public class AntiAddictionApiTest {
    private GameCenterServer server;

    @Before
    public void setUp() throws Exception {
        server = new GameCenterServer();
        RequestKeyCipher.publicKey = server.publicKey();
        StatReporter.init(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static ResponseData await(AtomicReference<ResponseData> result) throws InterruptedException {
        for (int i = 0; i < 200 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return result.get();
    }

    @Test
    public void checkAuthenticationWrapsTheServersResult() throws Exception {
        server.tokens.put("tok1", "1001");
        server.realNameStatus.put("1001", 2);
        AtomicReference<ResponseData> result = new AtomicReference<>();
        AntiAddictionApi.checkAuthentication("tok1", "1001", result::set);

        JSONObject json = new JSONObject(await(result).data);
        assertEquals("0", json.getString("error_code"));
        assertEquals(2, json.getJSONObject("content").getJSONArray("ret").getJSONObject(0).getInt("status"));
    }

    @Test
    public void checkAuthenticationWithABadTokenGivesTheError() throws Exception {
        AtomicReference<ResponseData> result = new AtomicReference<>();
        AntiAddictionApi.checkAuthentication("nobody", "1001", result::set);

        ResponseData data = await(result);
        assertFalse(data.isSuccess());
        assertEquals(4010201, data.code);
    }

    @Test
    public void formValuesReachTheServerAsWritten() throws Exception {
        server.tokens.put("Lin Kai&co=1", "1001");
        HashMap<String, String> form = new HashMap<>();
        form.put("qids", "1001");
        form.put("access_token", "Lin Kai&co=1");
        AtomicReference<ResponseData> result = new AtomicReference<>();
        AntiAddictionApi.request("https://mpay.mgame.360.cn/user/check_authentication.json?", null, form, result::set);

        assertEquals(0, new JSONObject(await(result).data).getJSONArray("ret").getJSONObject(0).getInt("status"));
    }

    @Test
    public void anEncryptedRequestRoundTrips() throws Exception {
        AtomicReference<ResponseData> result = new AtomicReference<>();
        AntiAddictionApi.requestEncrypted("https://mpay.mgame.360.cn/api/pay?", null, new StringBuilder("order=7&amount=600"), result::set);

        ResponseData data = await(result);
        assertEquals(0, data.code);
        assertEquals("600", new JSONObject(data.data).getJSONObject("data").getString("amount"));
    }
}
