package com.qihoo.gamecenter.sdk.social.realname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.common.PluginActivity;
import com.qihoo.gamecenter.sdk.common.StatReporter;
import com.qihoo.gamecenter.sdk.common.util.RealNameUtils;
import com.qihoo.gamecenter.sdk.login.plugin.common.PluginConfig;
import com.qihoo.sdkplugging.download.PluginPrefs;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.GameCenterServer;

@RunWith(RobolectricTestRunner.class)
public class RealNameVerifierTest {
    private GameCenterServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new GameCenterServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        StatReporter.init(activity);
        PluginConfig.setLogin("appkey1", "tok7", "1007");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theQueriedStatusIsSaved() throws Exception {
        server.tokens.put("tok7", "1007");
        server.realNameStatus.put("1007", 1);
        RealNameVerifier.queryVerificationStatus(activity);

        for (int i = 0; i < 200 && !RealNameUtils.isVerified(activity, "1007"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(RealNameUtils.isVerified(activity, "1007"));
    }

    @Test
    public void anUnverifiedUserIsSentToTheVerificationPluginAndStaysUnverifiedWithoutIt() throws Exception {
        PluginPrefs.save(activity, new JSONObject("{\"pay_smz_code\":\"1\"}"));
        assertTrue(RealNameVerifier.shouldShowVerification(activity, "1007"));

        assertTrue(RealNameVerifier.startVerification(activity, null));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(260, intent.getIntExtra("function_code", 0));
        assertEquals(1, intent.getIntExtra("smrzCode_", 0));

        // the verification plugin is not in this app: its page closes and the user stays unverified
        assertTrue(Robolectric.buildActivity(PluginActivity.class, intent).setup().get().isFinishing());
        assertFalse(RealNameUtils.isVerified(activity, "1007"));
        assertTrue(RealNameVerifier.shouldShowVerification(activity, "1007"));
    }
}
