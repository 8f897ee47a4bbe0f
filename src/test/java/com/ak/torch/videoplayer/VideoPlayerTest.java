package com.ak.torch.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.ak.torch.Wait;
import com.ak.torch.base.control.PlayerController;
import com.ak.torch.player.PlayerCallback;
import com.ak.torch.shell.player.TorchVideoAdPlayer;
import com.ak.torch.video.ViewWrapper;
import com.ak.torch.videoplayer.holder.ComponentHolder;
import com.ak.torch.videoplayer.manager.PlayerView;
import com.ak.torch.videoplayer.player.FrameCapture;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    private final List<String> tracked = new CopyOnWriteArrayList<>();
    private final List<String> callbacks = new CopyOnWriteArrayList<>();
    private final List<TorchVideoAdPlayer> players = new CopyOnWriteArrayList<>();
    private ActivityController<Activity> activityController;
    private Activity activity;
    private JSONObject json;
    private String videoPath;

    @Before
    public void setUp() throws Exception {
        activityController = Robolectric.buildActivity(Activity.class).setup();
        activity = activityController.get();
        videoPath = File.createTempFile("video", ".mp4").getPath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(videoPath), new ShadowMediaPlayer.MediaInfo(5000, 0));
        json = new JSONObject().put("video", "file://" + videoPath);
    }

    @After
    public void tearDown() {
        for (TorchVideoAdPlayer player : players) {
            player.destroy();
        }
    }

    /** The ad's controller as the SDK hands it to the player: records the tracking calls. */
    private PlayerController controller() {
        return (PlayerController) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{PlayerController.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getKey": return "key1";
                        case "getExtraJson": return json;
                        case "onVideoViewChanged": tracked.add("" + args[1]); return null;
                        case "onVideoChanged": tracked.add("" + args[0]); return null;
                        case "updateVideoProgress": tracked.add("progress"); return null;
                        default: return method.getReturnType() == boolean.class ? false
                                : method.getReturnType() == int.class ? 0 : null;
                    }
                });
    }

    private TorchVideoAdPlayer open(int adType) {
        TorchVideoAdPlayer player = new TorchVideoAdPlayer(new PlayerProxy(activity, controller(), true, adType));
        players.add(player);
        activity.setContentView(player.getUI());
        shadowOf(Looper.getMainLooper()).idle();
        ((PlayerView) player.getUI()).getComponentHolder().getTexture().getSurfaceTextureListener()
                .onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        return player;
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        Wait.until(condition, 10000);
    }

    @Test
    public void viewMoreIsAnAdClickForTheAppsListener() throws Exception {
        TorchVideoAdPlayer player = open(3);
        player.setOnAdClickListener((status, act, clicked, down, up) -> callbacks.add(status));
        ((PlayerView) player.getUI()).getComponentHolder().getViewMore().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[key1]", callbacks.toString());
    }

    @Test
    public void fullScreenEntersAndTheBackKeyLeavesIt() throws Exception {
        TorchVideoAdPlayer player = open(3);
        PlayerView view = (PlayerView) player.getUI();
        View root = view.getComponentHolder().getController();
        player.full();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isFull());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        assertFalse(root.getParent() == view);
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isFull());
        assertSame(view, root.getParent());
    }

    @Test
    public void splashPlayerCountsDownAndReportsSkip() throws Exception {
        TorchVideoAdPlayer player = open(7);
        final boolean[] skipped = {false};
        player.setOnSkipClickListener(() -> skipped[0] = true);
        ComponentHolder holder = ((PlayerView) player.getUI()).getComponentHolder();
        await(() -> tracked.contains("81"));
        assertSame(holder.getController(), holder.getBattery().getParent());
        activityController.pause();
        await(() -> player.getStatus() == 2);
        activityController.resume();
        await(() -> player.getStatus() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        await(() -> "1".equals(holder.getBattery().getText().toString()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        await(() -> holder.getEnd().getParent() != null);
        holder.getEnd().performClick();
        assertTrue(skipped[0]);
        await(() -> player.getStatus() == 3);
    }

    /** The reward page's video view: records its callbacks. */
    private ViewWrapper rewardVideoView() {
        ViewWrapper wrapper = new ViewWrapper(activity, videoPath, new PlayerCallback() {
            public void onVideoPrepared(int duration, int total) { callbacks.add("prepared " + total); }
            public void onVideoStart(int duration) { callbacks.add("start"); }
            public void onVideoPause(int duration) { callbacks.add("pause"); }
            public void onVideoComplete(int duration) { callbacks.add("complete " + duration); }
            public void onVideoStop(int duration) { callbacks.add("stop"); }
            public void onVideoProgress(int current, int total) { callbacks.add("progress"); }
            public void onVideoClose() { callbacks.add("close"); }
        });
        activity.setContentView(wrapper.getView());
        return wrapper;
    }

    @Test
    public void rewardVideoViewPlaysThroughItsController() throws Exception {
        ViewWrapper wrapper = rewardVideoView();
        wrapper.load();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(wrapper.isReady());
        assertTrue(callbacks.contains("progress"));
        callbacks.removeAll(java.util.Collections.singleton("progress"));
        assertEquals("[prepared 5000, start, complete 5000]", callbacks.toString());
    }

    @Test
    public void closedRewardVideoViewStopsItsPlayerAndReportsNoMore() throws Exception {
        List<ShadowMediaPlayer> media = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> media.add(shadow));
        ViewWrapper wrapper = rewardVideoView();
        wrapper.load();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        wrapper.close();
        callbacks.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("[]", callbacks.toString());
        assertEquals(ShadowMediaPlayer.State.PAUSED, media.get(0).getState());
    }

    @Test
    public void frameCaptureOfAMissingVideoReportsAnError() throws Exception {
        String missing = videoPath + ".gone";
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(missing, new HashMap<String, String>()),
                new IllegalArgumentException("setDataSource failed"));
        FrameCapture.captureFrame(missing, new FrameCapture.FrameCallback() {
            public void onFrame(Bitmap frame) { callbacks.add("frame"); }
            public void onError() { callbacks.add("error"); }
        });
        await(() -> !callbacks.isEmpty());
        assertEquals("[error]", callbacks.toString());
    }

    @Test
    public void coverComesFromALocalFile() throws Exception {
        File cover = File.createTempFile("cover", ".png");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        json.put("contentimg", "file://" + cover.getPath());
        PlayerView view = (PlayerView) open(3).getUI();
        await(() -> view.getComponentHolder().getCover().getBackground() instanceof BitmapDrawable);
        assertNotNull(((BitmapDrawable) view.getComponentHolder().getCover().getBackground()).getBitmap());
    }
}
