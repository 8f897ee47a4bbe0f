package example;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ak.torch.base.config.SdkConfig;
import com.ak.torch.shell.landingpage.TorchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import stubs.server.AdServer;
import stubs.server.SdkCloudServer;

/**
 * Runs the example host under Robolectric (the README's start command) with the stand-in servers and the
 * example's own data files: the SDK cloud and strategy config (switches.json, config.json) and the ad server
 * (ads.json, res/). The app key comes from -Dexample.appKey (default ag1001).
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleStart {
    @Test
    public void run() throws Exception {
        File dir = new File("example");
        SdkCloudServer cloud = new SdkCloudServer(new File(dir, "switches.json"), new File(dir, "config.json"));
        AdServer ads = new AdServer(new File(dir, "ads.json"), new File(dir, "res"));
        try {
            SdkConfig.adPublicKey = ads.publicKey();
            // Robolectric's MediaPlayer plays what it is told about: the example's ad video
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://api.example/res/video.mp4"),
                    new ShadowMediaPlayer.MediaInfo(5000, 0));
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExampleActivity.class)
                    .putExtra("appKey", System.getProperty("example.appKey", "ag1001"));
            ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class, intent).setup().get();
            // let the SDK work: its requests run on worker threads, its callbacks on the main looper
            // and open the SDK's own pages (landing page, reward video) that it starts
            for (int i = 0; i < 150; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (started != null && TorchActivity.class.getName().equals(started.getComponent().getClassName())) {
                    System.out.println("[example] opening TorchActivity type " + started.getIntExtra("type", 0));
                    Robolectric.buildActivity(TorchActivity.class, started).setup();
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
