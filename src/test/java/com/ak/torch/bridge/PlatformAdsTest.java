package com.ak.torch.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.ak.torch.Wait;
import com.ak.torch.base.bean.AdPlacement;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.config.SdkConfig;
import com.ak.torch.base.config.SdkPaths;
import com.ak.torch.base.listener.TorchAdRewordLoaderListener;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.core.dispatch.AdDispatcher;
import com.ak.torch.core.loader.view.banner.TorchRenderBannerAdLoader;
import com.ak.torch.core.loader.view.interstitial.TorchRenderInterstitialAdLoader;
import com.ak.torch.core.loader.view.reward.TorchRenderRewardAdLoader;
import com.ak.torch.core.request2.AdLoaderCallback;
import com.ak.torch.plcsjsdk.CSJConfig;
import com.ak.torch.plhemediasdk.HeMediaConfig;
import com.ak.torch.shell.TorchAd;
import com.ak.torch.shell.TorchAdStartTest;
import com.ak.torch.shell.base.TorchAdSpace;
import com.ak.torch.strategy.StrategyModule;
import com.ak.torch.strategy.config.ConfigLoader;
import com.miaozhen.mzmonitor.MZMonitor;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.server.AdServer;
import stubs.server.SdkCloudServer;

/** CSJ, HeMedia and the absent platforms through TorchAd's loaders, with a strategy config from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PlatformAdsTest {
    private static final String CONFIG = ("{'3003':{'appkeys':[{'pl_id':1,'pl_appkey':'3003'},"
            + "{'pl_id':8,'pl_appkey':'heapp'},{'pl_id':9,'pl_appkey':'csjapp'}],'adspaces':[{"
            + "'csj_inter':{'adcount':1,'list':[{'pl_id':9,'pl_spaceid':'csjslot','priority':1}]},"
            + "'csj_reward':{'adcount':1,'list':[{'pl_id':9,'pl_spaceid':'csjslot','priority':1}]},"
            + "'he_banner':{'adcount':1,'list':[{'pl_id':8,'pl_spaceid':'hekey','priority':1}]},"
            + "'he_inter':{'adcount':1,'list':[{'pl_id':8,'pl_spaceid':'hekey','priority':1}]},"
            + "'mixed':{'adcount':1,'list':[{'pl_id':2,'pl_spaceid':'g1','priority':1},"
            + "{'pl_id':1,'pl_spaceid':'inter1','priority':2}]}}]}}").replace('\'', '"');
    private static final String ADS = ("{'ads':[{'adtype':3,'displaytype':2,'adspaceid':'inter1','ad':{'adid':'i1',"
            + "'action_type':0,'process_id':'0','action':{'path':'http://api.example/res/page.html'},"
            + "'ad_info':{'title':'T','contentimg':'http://api.example/res/img.png','w':640,'h':100}}}]}")
            .replace('\'', '"');

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private SdkCloudServer cloud;
    private AdServer adServer;
    private Activity activity;
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        cloud = new SdkCloudServer(TorchAdStartTest.write(tmp, "{}"), TorchAdStartTest.write(tmp, CONFIG));
        File res = tmp.newFolder("res");
        Files.write(new File(res, "img.png").toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        adServer = new AdServer(TorchAdStartTest.write(tmp, ADS), res);
        SdkConfig.adPublicKey = adServer.publicKey();
        TorchAd.initSdk(RuntimeEnvironment.getApplication(), "ag3003", false, false);
        // an earlier test may have started the SDK with another app key; its fetch holds the next one back 12 h
        new File(SdkPaths.getSingleDir(), "profile_task").delete();
        ConfigLoader.start();
        TorchAdStartTest.await(() -> new StrategyModule().hasConfig("mixed"), 10000);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        cloud.stop();
        adServer.stop();
    }

    @Test
    public void csjInterstitialLoadsShowsAndReportsClickAndClose() throws Exception {
        AdDispatcher.getInstance().invoke(102013, 9, "csjapp");
        await(() -> CSJConfig.initialized);
        TorchRenderInterstitialAdLoader loader = TorchAd.getRenderInterstitialAdLoader(activity,
                new TorchAdSpace("csj_inter"), listener());
        loader.loadAds();
        await(() -> loader.isReady() && events.contains("load"));
        loader.show();
        await(() -> events.contains("show"));
        tap("csj.interaction", "click");
        tap("csj.interaction.close", "close");
        assertEquals("[load, show, click, close]", events.toString());
    }

    @Test
    public void csjRewardVideoLoadsShowsAndReportsClickAndClose() throws Exception {
        AdDispatcher.getInstance().invoke(102013, 9, "csjapp");
        await(() -> CSJConfig.initialized);
        TorchRenderRewardAdLoader loader = TorchAd.getRenderRewardAdLoader(activity,
                new TorchAdSpace("csj_reward"), new TorchAdRewordLoaderListener() {
                    public void onAdLoadSuccess() {
                        events.add("load");
                    }

                    public void onAdLoadFailed(int errCode, String errMsg) {
                        events.add("failed " + errCode);
                    }

                    public void onAdClick() {
                        events.add("click");
                    }

                    public void onVideoStart() {
                        events.add("start");
                    }

                    public void onVideoComplete() {
                        events.add("complete");
                    }

                    public void onAdClose(boolean isComplete) {
                        events.add("close " + isComplete);
                    }
                });
        loader.loadAds();
        await(() -> events.contains("load") && loader.isReady());
        loader.show();
        await(() -> activity.findViewById(android.R.id.content).findViewWithTag("csj.reward") != null);
        tap("csj.reward", "click");
        tap("csj.reward.close", "close true");
        assertEquals("[load, click, close true]", events.toString());
    }

    @Test
    public void heMediaBannerIsAddedAndRemoved() throws Exception {
        AdDispatcher.getInstance().invoke(102013, 8, "heapp");
        await(() -> HeMediaConfig.initialized);
        FrameLayout container = new FrameLayout(activity);
        TorchRenderBannerAdLoader loader = TorchAd.getRenderBannerAdLoader(activity, new TorchAdSpace("he_banner"),
                container, listener());
        loader.loadAds();
        await(() -> events.contains("load") && events.contains("show"));
        View content = activity.findViewById(android.R.id.content);
        assertTrue(content.findViewWithTag("hemedia.banner") != null);
        loader.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(content.findViewWithTag("hemedia.banner"));
    }

    @Test
    public void heMediaInterstitialShowsOnRequestAndReportsClickAndClose() throws Exception {
        AdDispatcher.getInstance().invoke(102013, 8, "heapp");
        await(() -> HeMediaConfig.initialized);
        // it shows as soon as it loads, so the loader asks for it on show() only (a preload skips platform 8)
        TorchAd.getRenderInterstitialAdLoader(activity, new TorchAdSpace("he_inter"), listener()).show();
        await(() -> events.contains("load") && events.contains("show"));
        tap("hemedia.interval", "close");
        assertEquals("[click, close, load, show]", new TreeSet<>(events).toString());
    }

    @Test
    public void miaozhenTracksThroughItsBridge() {
        Object id = AdDispatcher.getInstance().invoke(106001, "http://mz.example/imp", new View(activity));
        assertEquals("http://mz.example/imp", MZMonitor.TRACKING.get(id));
        AdDispatcher.getInstance().invoke(106003, id);
        assertNull(MZMonitor.TRACKING.get(id));
    }

    @Test
    public void gdtApiBeforeAkFallsThroughToTheAkAd() throws Exception {
        TorchRenderInterstitialAdLoader loader = TorchAd.getRenderInterstitialAdLoader(activity,
                new TorchAdSpace("mixed"), listener());
        loader.loadAds();
        await(() -> !events.isEmpty());
        assertEquals("[load]", events.toString());
    }

    @Test
    public void platformWithoutItsModuleIsNotSupported() {
        AdPlacement gdtSdk = new AdPlacement();
        gdtSdk.setPlId(6);
        final String[] error = new String[1];
        AdDispatcher.getInstance().invoke(102008, activity, new AdRequest(1).setPlacement(gdtSdk), null,
                new AdLoaderCallback<Object>() {
                    public void onAdSuccess(LoadResult<Object> result) {
                    }

                    public void onBackupAdLoaded(LoadResult<Object> result) {
                    }

                    public void onRequestError(int plId, boolean report, int errCode, String errMsg) {
                        error[0] = plId + " " + errCode;
                    }
                });
        assertEquals("6 1104002", error[0]);
    }

    private void tap(String tag, String event) throws Exception {
        activity.findViewById(android.R.id.content).findViewWithTag(tag).performClick();
        await(() -> events.contains(event));
    }

    private TorchAdViewLoaderListener listener() {
        return new TorchAdViewLoaderListener() {
            public void onAdLoadSuccess(String key) {
                events.add("load");
            }

            public void onAdLoadFailed(int errCode, String errMsg) {
                events.add("failed " + errCode + " " + errMsg);
            }

            public void onAdShow() {
                events.add("show");
            }

            public void onAdClick() {
                events.add("click");
            }

            public void onAdClose() {
                events.add("close");
            }
        };
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        Wait.until(condition, 10000);
    }
}
