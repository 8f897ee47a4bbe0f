package com.qihoo.gamecenter.sdk.suspend.profile;

import static org.junit.Assert.assertEquals;

import com.ak.torch.Wait;
import com.qihoo.gamecenter.sdk.suspend.profile.model.ProfileResult;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.GameProfileServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileTaskTest {
    @Test
    public void profileReplyIsParsed() throws Exception {
        GameProfileServer server = new GameProfileServer();
        try {
            server.profiles.put("at1", new JSONObject("{\"nick_name\":\"Ann\",\"games\":[{\"pname\":\"com.game.x\",\"level\":12}]}"));
            final ProfileResult[] out = new ProfileResult[1];
            new ProfileTask(RuntimeEnvironment.getApplication(), r -> out[0] = r).requestProfile("com.game.x", "at1");
            Wait.until(() -> out[0] != null);
            assertEquals(0, out[0].getCode());
            assertEquals("Ann", out[0].getNickName());
            assertEquals(12, out[0].getGameLevel());
        } finally {
            server.stop();
        }
    }
}
