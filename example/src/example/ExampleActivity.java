package example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.ak.torch.base.listener.TorchAdRewordLoaderListener;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.core.loader.view.interstitial.TorchRenderInterstitialAdLoader;
import com.ak.torch.core.loader.view.reward.TorchRenderRewardAdLoader;
import com.ak.torch.shell.TorchAd;
import com.ak.torch.shell.base.TorchAdSpace;
import com.ak.torch.shell.player.TorchPlayer;
import com.ak.torch.shell.player.TorchVideoAdPlayer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The example host app: starts the SDK with its app key, then asks for a banner, an interstitial and a reward
 * video, shows each when it is loaded, plays the banner ad's video in the SDK's video player, and prints every callback.
 */
public class ExampleActivity extends Activity {
    public final List<String> callbacks = new CopyOnWriteArrayList<>();
    private TorchRenderInterstitialAdLoader interstitial;
    private TorchRenderRewardAdLoader reward;
    private boolean interstitialShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout bannerBox = new FrameLayout(this);
        setContentView(bannerBox);

        TorchAd.initSdk(this, getIntent().getStringExtra("appKey"), true, false);
        print("initSdk returned");

        TorchAd.getRenderBannerAdLoader(this, new TorchAdSpace("agbanner1"), bannerBox, listener("banner", null)).loadAds();
        interstitial = TorchAd.getRenderInterstitialAdLoader(this, new TorchAdSpace("aginter1"), listener("interstitial", true));
        interstitial.loadAds();
        reward = TorchAd.getRenderRewardAdLoader(this, new TorchAdSpace("agreward1"), new TorchAdRewordLoaderListener() {
            public void onAdLoadSuccess() {
                print("reward onAdLoadSuccess, ready " + reward.isReady());
                reward.show();
            }

            public void onAdLoadFailed(int errCode, String errMsg) {
                print("reward onAdLoadFailed " + errCode + " " + errMsg.trim());
            }

            public void onAdClick() {
                print("reward onAdClick");
            }

            public void onVideoStart() {
                print("reward onVideoStart");
            }

            public void onVideoComplete() {
                print("reward onVideoComplete");
            }

            public void onAdClose(boolean isComplete) {
                print("reward onAdClose complete " + isComplete);
            }
        });
        reward.loadAds();
    }

    private TorchAdViewLoaderListener listener(final String name, final Boolean showWhenLoaded) {
        return new TorchAdViewLoaderListener() {
            public void onAdLoadSuccess(String key) {
                print(name + " onAdLoadSuccess " + key);
                if (showWhenLoaded == null) {
                    openVideoPlayer(key);
                }
                if (showWhenLoaded != null && !interstitialShown) {
                    interstitialShown = true;
                    interstitial.show();
                }
            }

            public void onAdLoadFailed(int errCode, String errMsg) {
                print(name + " onAdLoadFailed " + errCode + " " + errMsg.trim());
            }

            public void onAdShow() {
                print(name + " onAdShow");
            }

            public void onAdClick() {
                print(name + " onAdClick");
            }

            public void onAdClose() {
                print(name + " onAdClose");
            }
        };
    }

    /** The banner's ad has a video: play it in the SDK's video player. */
    private void openVideoPlayer(String key) {
        TorchVideoAdPlayer player = TorchPlayer.getVideoAdPlayer(this, key);
        print("video player " + (player != null ? "opened" : "not available"));
        if (player != null) {
            player.setCallback(new TorchVideoAdPlayer.Callback() {
                public void onBufferReady(int duration) {
                    print("video onBufferReady " + duration);
                }

                public void onVideoPlayed() {
                    print("video onVideoPlayed");
                }

                public void onVideoPaused(int position) {
                    print("video onVideoPaused " + position);
                }

                public void onVideoContinue(int position) {
                    print("video onVideoContinue " + position);
                }

                public void onVideoStopped(int position) {
                    print("video onVideoStopped " + position);
                }

                public void onVideoCompleted() {
                    print("video onVideoCompleted");
                }
            });
            addContentView(player.getUI(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM));
            player.play(true);
        }
    }

    private void print(String line) {
        callbacks.add(line);
        System.out.println("[example] " + line);
    }
}
