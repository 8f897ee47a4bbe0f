package com.qihoo.gamecenter.sdk.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Base64;

import com.ak.torch.Wait;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import stubs.server.GameProfileServer;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HeartbeatManagerTest {
    private static final File DIR = new File("/sdcard/hmcp-apkinfos");
    private static final String SECRET = "k8secret";
    private GameProfileServer server;

    // the info file's 1.1.0 fields: DES with the code's key, Base64 twice
    private static String field(String value) {
        return Base64.encodeToString(HmyHelper.encryptMessage(value, "CHANGEIT").getBytes(), Base64.NO_WRAP);
    }

    private static void write(String name, String text) throws Exception {
        File f = new File(DIR, name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Before
    public void setUp() throws Exception {
        server = new GameProfileServer();
        String pkg = "com.pritatec.skiddycar.qihu";
        write(pkg + ".info", new JSONObject().put("version", "1.1.0").put("token", field("tok"))
                .put("channelid", field("ch1")).put("secretkey", field(SECRET)).put("bid", field("b7"))
                .put("payaction", "1").toString());
        write(pkg + "-cid", "c42,other");
        write("b7/c42-ext.json", "{\"baseUrl\":\"http://hmy.example\"}");
    }

    @After
    public void tearDown() throws Exception {
        HeartbeatManager.stop();
        server.stop();
        Files.walk(DIR.toPath()).sorted((a, b) -> b.compareTo(a)).forEach(p -> p.toFile().delete());
    }

    @Test
    public void heartbeatIsPostedEncryptedEveryThreeMinutes() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HeartbeatManager.start(activity);
        ShadowLooper.idleMainLooper(3, TimeUnit.MINUTES);
        Wait.until(() -> server.http.requests.size() == 1);
        StandInServer.Request post = server.http.requests.get(0);
        assertTrue(post.path, post.path.startsWith("/messageService/send/b7/c42/"));
        String json = HmyHelper.decryptMessage(Base64.encodeToString(post.body, Base64.NO_WRAP), SECRET);
        assertEquals("com.pritatec.skiddycar.qihu", new JSONObject(json).getJSONObject("gameinfo").getString("g_pkgname"));
    }

    @Test
    public void payActionIsRefusedWhileNoReceiptPasses() {
        assertEquals(-1, HmyHelper.verifyPayAction(Robolectric.buildActivity(Activity.class).get(), true, "receipt"));
    }
}
