package com.ak.torch.videoplayer;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.os.Looper;

import com.ak.torch.Wait;
import com.ak.base.context.AppContext;
import com.ak.base.crypto.Md5Util;
import com.ak.torch.base.bean.AdPlacement;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.config.SdkConfig;
import com.ak.torch.base.config.SdkPaths;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.request2.AdLoaderCallback;
import com.ak.torch.plak.nativead.OnlineNativeLoader;
import com.ak.torch.shell.base.TorchAdSpace;
import com.ak.torch.shell.player.TorchPlayer;
import com.ak.torch.shell.player.TorchVideoAdPlayer;
import com.ak.torch.videoplayer.manager.PlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.AdServer;

/** An AK native video ad from the stand-in ad server, played in the SDK's player with its video tracking. */
@RunWith(RobolectricTestRunner.class)
public class AkVideoAdTest {
    private static final String VIDEO = "http://api.example/res/v.mp4";
    private static final String ADS = "{'ads':[{'adtype':3,'displaytype':0,'adspaceid':'native1','ad':{'adid':'v1',"
            + "'action_type':0,'process_id':'0','action':{'path':'http://api.example/res/page.html'},"
            + "'ad_info':{'title':'T','video':'" + VIDEO + "'},"
            + "'tk_v_start':['http://api.example/tk/vstart'],'tk_v_comp':['http://api.example/tk/vcomp']}}]}";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private AdServer server;
    private File local;

    @Before
    public void setUp() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        File ads = tmp.newFile("ads.json");
        Files.write(ads.toPath(), ADS.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        server = new AdServer(ads, tmp.newFolder("res"));
        SdkConfig.adPublicKey = server.publicKey();
        // the video already downloaded into the ad resources, where the ad bean finds it
        local = new File(SdkPaths.getAdResDir(), Md5Util.md5(VIDEO) + ".mp4");
        local.getParentFile().mkdirs();
        local.createNewFile();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void downloadedVideoAdPlaysWithItsTrackingAndNotOnceTheFileIsGone() throws Exception {
        final TorchNativeAd[] loaded = {null};
        AdPlacement placement = new AdPlacement();
        placement.setAdSpaceId("native1");
        new OnlineNativeLoader(new AdRequest(3).setAdSpace(new TorchAdSpace("native1")).setPlacement(placement),
                new AdLoaderCallback<List<TorchNativeAd>>() {
                    public void onAdSuccess(LoadResult<List<TorchNativeAd>> r) { loaded[0] = r.data.get(0); }
                    public void onBackupAdLoaded(LoadResult<List<TorchNativeAd>> r) { loaded[0] = r.data.get(0); }
                    public void onRequestError(int plId, boolean report, int errCode, String errMsg) { }
                }).request();
        await(() -> loaded[0] != null);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TorchVideoAdPlayer player = TorchPlayer.getVideoAdPlayer(activity, loaded[0].getKey());
        activity.setContentView(player.getUI());
        ((PlayerView) player.getUI()).getComponentHolder().getTexture().getSurfaceTextureListener()
                .onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        player.play(true);
        await(() -> server.tracked.contains("/tk/vstart"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(() -> server.tracked.contains("/tk/vcomp"));

        player.destroy();
        local.delete();
        assertNull(TorchPlayer.getVideoAdPlayer(activity, loaded[0].getKey()));
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        Wait.until(condition, 10000);
    }
}
