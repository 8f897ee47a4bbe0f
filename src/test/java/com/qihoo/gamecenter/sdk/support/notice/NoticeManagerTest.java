package com.qihoo.gamecenter.sdk.support.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ak.torch.Wait;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stubs.server.GameProfileServer;

@RunWith(RobolectricTestRunner.class)
public class NoticeManagerTest {
    @Test
    public void noticeIsShownReplacedByTheNextAndCloses() throws Exception {
        GameProfileServer server = new GameProfileServer();
        try {
            server.notices.put("1", new JSONObject().put("title", "维护").put("content", "今晚维护"));
            Context app = RuntimeEnvironment.getApplication();
            ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
            NoticeManager.getInstance(app).requestNotice("u1");
            Wait.until(() -> !windows.getViews().isEmpty());
            ViewGroup notice = (ViewGroup) windows.getViews().get(0);
            server.notices.put("1", new JSONObject().put("title", "维护").put("content", "明晚维护"));
            NoticeManager.getInstance(app).requestNotice("u1");
            Wait.until(() -> "明晚维护".equals(((TextView) notice.getChildAt(1)).getText().toString()));
            assertEquals(1, windows.getViews().size());
            notice.getChildAt(2).performClick();
            assertTrue(windows.getViews().isEmpty());
        } finally {
            server.stop();
        }
    }
}
