package com.ak.torch.plak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.TextView;

import com.ak.torch.Wait;
import com.ak.base.context.AppContext;
import com.ak.base.crypto.Md5Util;
import com.ak.base.utils.TimeUtil;
import com.ak.threadpool.ThreadPool;
import com.ak.threadpool.listener.ExceptionListener;
import com.ak.torch.base.bean.AdPlacement;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.bean.BaseAd;
import com.ak.torch.base.config.SdkConfig;
import com.ak.torch.base.config.SdkPaths;
import com.ak.torch.base.listener.TorchAdRewordLoaderListener;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.base.module.ModuleManager;
import com.ak.torch.core.loader.view.banner.TorchRenderBannerAdLoader;
import com.ak.torch.core.loader.view.interstitial.TorchRenderInterstitialAdLoader;
import com.ak.torch.core.loader.view.reward.TorchRenderRewardAdLoader;
import com.ak.torch.core.loader.view.splash.SplashAppInfoView;
import com.ak.torch.core.loader.view.splash.SplashCountdownView;
import com.ak.torch.core.ad.LoadedAd;
import com.ak.torch.core.ad.NativeAdHolder;
import com.ak.torch.core.ad.RewardAdHolder;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.dispatch.AdDispatcher;
import com.ak.torch.core.request2.AdLoaderCallback;
import com.ak.torch.plak.gesture.CloseTextView;
import com.ak.torch.plak.interstitial.InterstitialAdView;
import com.ak.torch.plak.nativead.AdViewLoader;
import com.ak.torch.plak.nativead.NativeAdLoader;
import com.ak.torch.plak.nativead.OfflineAdRequest;
import com.ak.torch.plak.nativead.SimpleAdViewLoader;
import com.ak.torch.plak.nativead.SplashLoader;
import com.ak.torch.plak.offline.OfflineConfigHolder;
import com.ak.torch.shell.TorchAd;
import com.ak.torch.shell.TorchAdStartTest;
import com.ak.torch.shell.base.TorchAdSpace;
import com.ak.torch.shell.landingpage.TorchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.server.AdServer;
import stubs.server.SdkCloudServer;

/** The AK ads through their loaders, against the stand-in ad server. */
@RunWith(RobolectricTestRunner.class)
public class AkAdsTest {
    private static final String AD = "{'adtype':%d,'displaytype':%d,'adspaceid':'%s','ad':{'adid':'%s','action_type':0,"
            + "'process_id':'0','action':{'path':'http://api.example/res/page.html'},"
            + "'ad_info':{'title':'T','contentimg':'http://api.example/res/img.png','w':640,'h':100,'ext_text':'测试'%s},"
            + "'tk_imp':['http://api.example/tk/imp?t=__EVENT_TIME_START__'],"
            + "'tk_clk':['http://api.example/tk/clk?x=__OFFSET_X__&y=__OFFSET_Y__']}}";
    private static final byte[] VIDEO = "a reward video".getBytes(StandardCharsets.UTF_8);

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private AdServer server;
    private Activity activity;
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final List<String> failures = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // AppContext keeps the first application it is given; each Robolectric test has its own
        Field context = AppContext.class.getDeclaredField("appContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        File res = tmp.newFolder("res");
        Files.write(new File(res, "img.png").toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        Files.write(new File(res, "v.mp4").toPath(), VIDEO);
        Files.write(new File(res, "app.apk").toPath(), VIDEO);
        File ads = tmp.newFile("ads.json");
        String video = ",'video':'http://api.example/res/v.mp4','video_md5':'" + Md5Util.md5(new String(VIDEO, StandardCharsets.UTF_8)) + "'";
        Files.write(ads.toPath(), ("{'polling_conf':[{'spaceid':'splash1','interval':600,'start':60}],'ads':["
                + String.format(AD, 3, 1, "banner1", "b1", "") + "," + String.format(AD, 3, 2, "inter1", "i1", "") + ","
                + String.format(AD, 8, 3, "reward1", "r1", video) + "," + String.format(AD, 7, 0, "splash1", "s1", "") + "," + String.format(AD, 3, 0, "native1", "n1", "")
                        .replace("'action_type':0", "'action_type':1").replace("page.html'", "app.apk','app_pkg':'com.example.n1'")
                + "," + String.format(AD, 3, 1, "nosize", "b2", "").replace("'w':640,'h':100,", "")
                + "," + String.format(AD, 3, 2, "nosize", "i2", "").replace("'w':640,'h':100,", "")
                + "]}").replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        server = new AdServer(ads, res);
        SdkConfig.adPublicKey = server.publicKey();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ModuleManager.loadModules();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void bannerRendersItsTagsTracksExposureAndItsClickOpensTheLandingPage() throws Exception {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        TorchAd.getRenderBannerAdLoader(activity, new TorchAdSpace("banner1"), container, listener()).loadAds();
        await(() -> events.contains("load") && container.getChildCount() > 0);
        ViewGroup banner = (ViewGroup) container.getChildAt(0);
        assertTrue(find(banner, CloseTextView.class) != null);
        assertEquals("广告·测试", find(banner, TextView.class, "广告").getText().toString());
        await(() -> events.contains("show") && hasTracked("/tk/imp?t=1"));

        View switcher = find(banner, ImageSwitcher.class);
        long t = SystemClock.uptimeMillis();
        switcher.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 12, 6, 0));
        switcher.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 12, 6, 0));
        await(() -> events.contains("click") && server.tracked.contains("/tk/clk?x=12&y=6"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(1, page.getIntExtra("type", 0));
    }

    @Test
    public void nativeDownloadAdComesThroughTheDispatcherAndFollowsItsDownload() throws Exception {
        AdPlacement ak = new AdPlacement();
        ak.setPlId(1);
        ak.setAdSpaceId("native1");
        List<TorchNativeAd> ads = new CopyOnWriteArrayList<>();
        AdDispatcher.getInstance().invoke(102008, activity, new AdRequest(3).setAdSpace(new TorchAdSpace("native1"))
                .setPlacement(ak), null, new AdLoaderCallback<List<TorchNativeAd>>() {
            public void onAdSuccess(LoadResult<List<TorchNativeAd>> result) {
                ads.addAll(result.data);
            }

            public void onBackupAdLoaded(LoadResult<List<TorchNativeAd>> result) {
            }

            public void onRequestError(int plId, boolean report, int errCode, String errMsg) {
                failures.add(errCode + " " + errMsg);
            }
        });
        await(() -> !ads.isEmpty() || !failures.isEmpty());
        assertEquals(1, ads.size());
        // a download ad: its app's status follows the download its click starts
        assertEquals(0, ads.get(0).getAPPStatus());
        ads.get(0).onAdClick(activity, new View(activity), null, null);
        await(() -> ads.get(0).getAPPStatus() == 3);
    }

    @Test
    public void bannerDestroyedBeforeItsResultsArriveTakesThemQuietly() throws Exception {
        List<Throwable> thrown = new CopyOnWriteArrayList<>();
        ExceptionListener before = ThreadPool.getInstance().getExceptionListener();
        ThreadPool.getInstance().setExceptionListener(thrown::add);
        try {
            // a request that fails: its result waits for the main thread, which runs it after the destroy
            TorchRenderBannerAdLoader failing = TorchAd.getRenderBannerAdLoader(activity, new TorchAdSpace("none"), new FrameLayout(activity), listener());
            failing.loadAds();
            failing.destroy();
            TorchAdStartTest.await(() -> !shadowOf(Looper.getMainLooper()).isIdle(), 30000);
            shadowOf(Looper.getMainLooper()).idle();
            // one that succeeds: its ad is still shown in the container it was given
            FrameLayout container = new FrameLayout(activity);
            TorchRenderBannerAdLoader loading = TorchAd.getRenderBannerAdLoader(activity, new TorchAdSpace("banner1"), container, listener());
            loading.loadAds();
            loading.destroy();
            await(() -> container.getChildCount() > 0);
            // then the shown banner's next request (30 s later) reports to the destroyed view
            ((TorchAdViewLoaderListener) loading).onAdLoadSuccess("b1");
            ((TorchAdViewLoaderListener) loading).onAdLoadFailed(11040001, "none");
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            ThreadPool.getInstance().setExceptionListener(before);
        }
        assertEquals("[]", thrown.toString());
        assertEquals("[][]", events.toString() + failures);
    }

    @Test
    public void interstitialShowsAndClosesWithItsCallbacks() throws Exception {
        TorchRenderInterstitialAdLoader loader = TorchAd.getRenderInterstitialAdLoader(activity, new TorchAdSpace("inter1"), listener());
        loader.loadAds();
        await(loader::isReady);
        loader.show();
        await(() -> events.contains("show"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        View view = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), InterstitialAdView.class);
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        assertEquals("close", events.get(events.size() - 1));
    }

    @Test
    public void bannerWithoutItsSizeInItsDataIsStillShown() throws Exception {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        TorchAd.getRenderBannerAdLoader(activity, new TorchAdSpace("nosize"), container, listener()).loadAds();
        await(() -> events.contains("show") || !failures.isEmpty());
        assertEquals("[load, show]", events.toString());
    }

    @Test
    public void interstitialWithoutItsSizeInItsDataShowsInPortraitAndLandscape() throws Exception {
        for (String orientation : new String[]{"+port", "+land"}) {
            RuntimeEnvironment.setQualifiers(orientation);
            events.clear();
            TorchRenderInterstitialAdLoader loader = TorchAd.getRenderInterstitialAdLoader(activity, new TorchAdSpace("nosize"), listener());
            loader.loadAds();
            await(loader::isReady);
            loader.show();
            await(() -> events.contains("show"));
        }
    }

    @Test
    public void noMatchingAdEndsInTheLoadFailure() throws Exception {
        TorchAd.getRenderBannerAdLoader(activity, new TorchAdSpace("none"), new FrameLayout(activity), listener()).loadAds();
        await(() -> !failures.isEmpty());
        assertTrue(failures.get(0), failures.get(0).matches("11040001 .*errCode:11000005.*"));
    }

    @Test
    public void undecryptableReplyEndsInTheDecryptError() throws Exception {
        server.rawReply = "not encrypted".getBytes(StandardCharsets.UTF_8);
        TorchAd.getRenderBannerAdLoader(activity, new TorchAdSpace("banner1"), new FrameLayout(activity), listener()).loadAds();
        await(() -> !failures.isEmpty());
        assertTrue(failures.get(0), failures.get(0).matches("11040001 .*errCode:11000003.*"));
    }

    /** Loads the reward video, shows it and returns its page once the video has started. */
    private Activity playRewardVideo() throws Exception {
        TorchRenderRewardAdLoader loader = TorchAd.getRenderRewardAdLoader(activity, new TorchAdSpace("reward1"), rewardListener());
        loader.loadAds();
        await(loader::isReady);
        loader.show();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(2, intent.getIntExtra("type", 0));
        String video = new JSONObject(intent.getStringExtra("content")).getString("video");
        assertTrue(video, new File(video).exists());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(5000, 0));
        Activity page = Robolectric.buildActivity(TorchActivity.class, intent).setup().get();
        find(page.getWindow().getDecorView(), TextureView.class).getSurfaceTextureListener()
                .onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        await(() -> events.contains("start") && hasTracked("/tk/imp"));
        return page;
    }

    @Test
    public void rewardVideoIsReadyOnceCachedAndPlaysInTorchActivity() throws Exception {
        Activity page = playRewardVideo();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        await(() -> events.contains("complete"));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        await(() -> events.contains("close true"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void rewardLoaderDestroyedBeforeItsAdArrivesReportsNoFailure() throws Exception {
        SdkCloudServer cloud = new SdkCloudServer(TorchAdStartTest.write(tmp, "{}"), TorchAdStartTest.write(tmp, "{}"));
        try {
            TorchRenderRewardAdLoader loader = TorchAd.getRenderRewardAdLoader(activity, new TorchAdSpace("reward1"), rewardListener());
            loader.loadAds();
            loader.destroy();
            // its result waits for the main thread once the load is reported; a report sent with it arrives within 1 s
            TorchAdStartTest.await(() -> !shadowOf(Looper.getMainLooper()).isIdle()
                    && cloud.reports.stream().anyMatch(r -> r.contains("\"loadcount\":1")), 30000);
            Thread.sleep(1000);
            assertTrue(cloud.reports.toString(), cloud.reports.stream().noneMatch(r -> r.contains("\"failed\":1")));
        } finally {
            cloud.stop();
        }
    }

    @Test
    public void rewardVideoThatFailsWhilePlayingClosesNotCompleted() throws Exception {
        List<ShadowMediaPlayer> media = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> media.add(shadow));
        Activity page = playRewardVideo();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        media.get(0).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        shadowOf(Looper.getMainLooper()).idle();
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        await(() -> events.contains("close false") || events.contains("close true"));
        assertTrue(events.toString(), events.contains("close false"));
    }

    @Test
    public void splashLoadsOnlineAndShowsItsCountdownUntilItCloses() throws Exception {
        TorchAd.getRenderSplashAdLoader(activity, new TorchAdSpace("splash1"), "Game", "play", listener()).loadAds();
        await(() -> events.contains("show"));
        View content = activity.findViewById(android.R.id.content);
        assertTrue(find(content, SplashAppInfoView.class) != null);
        assertEquals("广告-测试", find(content, TextView.class, "广告").getText().toString());
        SplashCountdownView countdown = find(content, SplashCountdownView.class);
        await(() -> find(countdown, TextView.class, "3") != null);
        await(() -> events.contains("close"));
        assertEquals("[load, show, close]", events.toString());
    }

    @Test
    public void offlinePrefetchSavesTodaysAdsForALaterSplashLoadWithoutRequest() throws Exception {
        Callback<List<BaseAd>> prefetch = new Callback<>();
        new OfflineAdRequest(request(7, "splash1"), prefetch).request();
        File today = new File(SdkPaths.getOnlineDir("splash1") + TimeUtil.formatDate("yyyy-MM-dd", 0));
        File media = new File(SdkPaths.getAdResDir());
        await(() -> prefetch.result != null && today.list() != null && today.list().length == 1
                && media.list() != null && media.list().length == 1 && !media.list()[0].endsWith(".tmp"));
        assertEquals(600000, OfflineConfigHolder.getInstance().getSpaceConfig("splash1").getPollingInterval());
        int requests = server.adRequests.size();
        Callback<TorchNativeSplashAd> splash = new Callback<>();
        new SplashLoader(request(7, "splash1"), 1, splash).request();
        assertTrue(splash.result.data.getContent().optString("contentimg").startsWith("file://" + media.getPath()));
        assertEquals(requests, server.adRequests.size());
    }

    private static AdRequest request(int adType, String spaceId) {
        AdPlacement placement = new AdPlacement();
        placement.setPlId(1);
        placement.setAdSpaceId(spaceId);
        return new AdRequest(adType).setAdSpace(new TorchAdSpace(spaceId)).setPlacement(placement);
    }

    private boolean hasTracked(String prefix) {
        for (String url : server.tracked) {
            if (url.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    private TorchAdViewLoaderListener listener() {
        return new TorchAdViewLoaderListener() {
            public void onAdLoadSuccess(String key) {
                events.add("load");
            }

            public void onAdLoadFailed(int errCode, String errMsg) {
                failures.add(errCode + " " + errMsg.replace('\n', ' '));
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

    private TorchAdRewordLoaderListener rewardListener() {
        return new TorchAdRewordLoaderListener() {
            public void onAdLoadSuccess() {
                events.add("loaded");
            }

            public void onAdLoadFailed(int errCode, String errMsg) {
                failures.add(errCode + " " + errMsg);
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
        };
    }

    private static <T extends View> T find(View view, Class<T> type) {
        return find(view, type, null);
    }

    private static <T extends View> T find(View view, Class<T> type, String textPrefix) {
        if (type.isInstance(view) && (textPrefix == null || ((TextView) view).getText().toString().startsWith(textPrefix))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, textPrefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        Wait.until(condition, 30000);
    }

    static final class Callback<T> implements AdLoaderCallback<T> {
        volatile LoadResult<T> result;
        volatile int error;

        public void onAdSuccess(LoadResult<T> r) {
            result = r;
        }

        public void onBackupAdLoaded(LoadResult<T> r) {
            result = r;
        }

        public void onRequestError(int plId, boolean report, int errCode, String errMsg) {
            error = errCode;
        }
    }
}
