package example;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.ak.torch.base.config.SdkConfig;
import com.ak.torch.shell.landingpage.TorchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubs.server.AdServer;
import stubs.server.SdkCloudServer;

/**
 * Runs the example host under Robolectric (the README's start command) with the stand-in servers and the
 * example's own data files: the SDK cloud and strategy config (switches.json, config.json) and the ad server
 * (ads.json, res/). The app key comes from -Dexample.appKey (default ag1001).
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleStart {
    private final Set<View> surfaced = new HashSet<>();

    /** Robolectric composites nothing: hand each video view its surface once, as a device's compositor would. */
    private void giveSurfaces(View view) {
        if (view instanceof TextureView && ((TextureView) view).getSurfaceTextureListener() != null && surfaced.add(view)) {
            ((TextureView) view).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                giveSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void run() throws Exception {
        File dir = new File("example");
        SdkCloudServer cloud = new SdkCloudServer(new File(dir, "switches.json"), new File(dir, "config.json"));
        AdServer ads = new AdServer(new File(dir, "ads.json"), new File(dir, "res"));
        try {
            SdkConfig.adPublicKey = ads.publicKey();
            // Robolectric's MediaPlayer plays what it is told about: every ad video (the example's is 5 s)
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExampleActivity.class)
                    .putExtra("appKey", System.getProperty("example.appKey", "ag1001"));
            ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class, intent).setup().get();
            List<Activity> pages = new ArrayList<>(Collections.singletonList(activity));
            // let the SDK work: its requests run on worker threads, its callbacks on the main looper
            // and open the SDK's own pages (landing page, reward video) that it starts
            for (int i = 0; i < 150; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                for (Activity page : pages) {
                    giveSurfaces(page.getWindow().getDecorView());
                }
                Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (started != null && TorchActivity.class.getName().equals(started.getComponent().getClassName())) {
                    System.out.println("[example] opening TorchActivity type " + started.getIntExtra("type", 0));
                    pages.add(Robolectric.buildActivity(TorchActivity.class, started).setup().get());
                }
                Thread.sleep(100);
            }
            System.out.println("[example] " + activity.callbacks.size() + " callbacks, requests to the ad server: "
                    + ads.server.requests.size() + ", to the SDK cloud: " + cloud.server.requests);
            if (!activity.getIntent().getStringExtra("appKey").isEmpty()) {
                assertTrue("the SDK did not start", cloud.server.requests.stream().anyMatch(r -> r.path.equals("/")));
            }
        } finally {
            ads.stop();
            cloud.stop();
        }
    }
}
