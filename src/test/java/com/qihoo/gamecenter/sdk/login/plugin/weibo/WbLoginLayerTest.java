package com.qihoo.gamecenter.sdk.login.plugin.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.PluginActivity;
import com.qihoo.gamecenter.sdk.login.plugin.common.SdkInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WbLoginLayerTest {
    private final String[] result = new String[1];
    private PluginActivity layer;

    // the game opens the Weibo login layer; the layer asks the Weibo app, whose reply is `reply`
    private JSONObject login(Intent reply) throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SdkInfo.launch(game, new Intent().putExtra("layer", WbLoginLayer.class.getName()), data -> result[0] = data);
        layer = Robolectric.buildActivity(PluginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        Intent sso = shadowOf(layer).getNextStartedActivityForResult().intent;
        assertEquals("com.sina.weibo", sso.getComponent().getPackageName());
        shadowOf(layer).receiveResult(sso, Activity.RESULT_OK, reply);
        ShadowLooper.idleMainLooper();
        assertTrue(layer.isFinishing());
        return new JSONObject(result[0]);
    }

    @Test
    public void tokenFromWeiboSignsIn() throws Exception {
        JSONObject r = login(new Intent().putExtra("uid", "77").putExtra("access_token", "2.00tok").putExtra("expires_in", "3600"));
        assertEquals("1", r.getString("errno"));
        assertEquals("2.00tok", layer.getSharedPreferences("com_weibo_sdk_android", 0).getString("access_token", null));
    }

    @Test
    public void refusedAuthorisationFails() throws Exception {
        JSONObject r = login(new Intent().putExtra("error", "access_denied").putExtra("error_code", "21330"));
        assertEquals("-1", r.getString("errno"));
    }

    @Test
    public void expiredTokenFails() throws Exception {
        assertEquals("-1", login(new Intent().putExtra("access_token", "2.00old").putExtra("expires_in", "0")).getString("errno"));
    }
}
