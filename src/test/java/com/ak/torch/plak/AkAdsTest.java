package com.ak.torch.plak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.TextView;

import com.ak.base.context.AppContext;
import com.ak.torch.base.bean.AdPlacement;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.config.SdkConfig;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.core.ad.LoadedAd;
import com.ak.torch.core.ad.NativeAdHolder;
import com.ak.torch.core.request2.AdLoaderCallback;
import com.ak.torch.plak.gesture.CloseTextView;
import com.ak.torch.plak.interstitial.InterstitialAdView;
import com.ak.torch.plak.nativead.AdViewLoader;
import com.ak.torch.plak.nativead.SimpleAdViewLoader;
import com.ak.torch.shell.base.TorchAdSpace;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.server.AdServer;

/** The AK banner and interstitial through their loaders, against the stand-in ad server. */
@RunWith(RobolectricTestRunner.class)
public class AkAdsTest {
    private static final String AD = "{'adtype':3,'displaytype':%d,'adspaceid':'%s','ad':{'adid':'%s','action_type':0,"
            + "'process_id':'0','action':{'path':'http://api.example/res/page.html'},"
            + "'ad_info':{'title':'T','contentimg':'http://api.example/res/img.png','w':640,'h':100,'ext_text':'测试'},"
            + "'tk_imp':['http://api.example/tk/imp?t=__EVENT_TIME_START__'],"
            + "'tk_clk':['http://api.example/tk/clk?x=__OFFSET_X__&y=__OFFSET_Y__']}}";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private AdServer server;
    private Activity activity;
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        File res = tmp.newFolder("res");
        Files.write(new File(res, "img.png").toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        File ads = tmp.newFile("ads.json");
        Files.write(ads.toPath(), ("{'ads':[" + String.format(AD, 1, "banner1", "b1") + ","
                + String.format(AD, 2, "inter1", "i1") + "]}").replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        server = new AdServer(ads, res);
        SdkConfig.adPublicKey = server.publicKey();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void bannerRendersItsTagsAndTracksExposureAndClick() throws Exception {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        Callback<LoadedAd> callback = new Callback<>();
        new AdViewLoader(request("banner1"), activity, container, callback, listener(), 1).request();
        await(() -> callback.result != null && container.getChildCount() > 0);
        ViewGroup banner = (ViewGroup) container.getChildAt(0);
        assertTrue(find(banner, CloseTextView.class) != null);
        assertEquals("广告·测试", find(banner, TextView.class, "广告").getText().toString());
        await(() -> events.contains("show") && hasTracked("/tk/imp?t=1"));

        View switcher = find(banner, ImageSwitcher.class);
        long t = SystemClock.uptimeMillis();
        switcher.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 12, 6, 0));
        switcher.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 12, 6, 0));
        await(() -> events.contains("click") && server.tracked.contains("/tk/clk?x=12&y=6"));
    }

    @Test
    public void interstitialShowsAndClosesWithItsCallbacks() throws Exception {
        Callback<NativeAdHolder> callback = new Callback<>();
        new SimpleAdViewLoader(request("inter1"), callback, activity, listener()).request();
        await(() -> callback.result != null);
        callback.result.data.show();
        await(() -> events.contains("show"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        View view = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), InterstitialAdView.class);
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        assertEquals("[load, show, close]", events.toString());
    }

    @Test
    public void noMatchingAdEndsInTheEmptyDataError() throws Exception {
        Callback<LoadedAd> callback = new Callback<>();
        new AdViewLoader(request("none"), activity, new FrameLayout(activity), callback, listener(), 1).request();
        await(() -> callback.error != 0);
        assertEquals(11000005, callback.error);
    }

    @Test
    public void undecryptableReplyEndsInTheDecryptError() throws Exception {
        server.rawReply = "not encrypted".getBytes(StandardCharsets.UTF_8);
        Callback<LoadedAd> callback = new Callback<>();
        new AdViewLoader(request("banner1"), activity, new FrameLayout(activity), callback, listener(), 1).request();
        await(() -> callback.error != 0);
        assertEquals(11000003, callback.error);
    }

    private static AdRequest request(String spaceId) {
        AdPlacement placement = new AdPlacement();
        placement.setWidth(1);
        placement.setUrl(spaceId);
        return new AdRequest(3).setAdSpace(new TorchAdSpace(spaceId)).setPlacement(placement);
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
                events.add("failed " + errCode);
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

    /** Runs posted main-thread work until the condition holds (background HTTP and image loads in between). */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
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
