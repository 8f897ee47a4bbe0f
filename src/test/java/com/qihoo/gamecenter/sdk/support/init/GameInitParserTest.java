package com.qihoo.gamecenter.sdk.support.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.qihoo.gamecenter.sdk.common.util.LoginSwitchStore;
import com.qihoo.gamecenter.sdk.common.util.PreferenceStore;
import com.qihoo.gamecenter.sdk.login.plugin.login.LoginConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GameInitParserTest {
    @Test
    public void initConfigIsStoredAndForcedUpdateAsked() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        GameInitParser.parseInitResponse(game, "{\"register_wechat\":true,\"sms_number\":\"10690\","
                + "\"bbs\":\"http://bbs.gamecenter.example/f\",\"update_type\":2,\"qiku\":\"http://passport.vendor.example/up\"}");
        assertEquals(1, LoginSwitchStore.getWechatLogin(game, 0));
        assertEquals("10690", LoginConfig.getSmsNumber(game, "0"));
        assertEquals("http://bbs.gamecenter.example/f", PreferenceStore.getString(game, "bbs_url", null));
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(update).isCancelable());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("http://passport.vendor.example/up", shadowOf(game).getNextStartedActivity().getDataString());
    }
}
