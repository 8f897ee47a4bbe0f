/*
 * Builds and caches the video player's UI components, keeping at most one instance of each per
 * holder. Every getter first asks the host for its activity and returns null when there is none.
 * Otherwise it builds the component on first use, under a lock on the holder, from the host's
 * settings and the activity's application context. Some constructors also receive the holder
 * itself, which lets those components reach their siblings through the same getters. release
 * detaches listeners from, or releases, only the components that were built. The fields keep their
 * instances afterwards, so a later getter hands back the same object.
 */
package com.ak.torch.videoplayer.holder;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.ak.base.log.AkLogUtils;
import com.ak.torch.videoplayer.component.BatteryComponent;
import com.ak.torch.videoplayer.component.BrightnessComponent;
import com.ak.torch.videoplayer.component.BufferingComponent;
import com.ak.torch.videoplayer.component.ControlComponent;
import com.ak.torch.videoplayer.component.ControllerComponent;
import com.ak.torch.videoplayer.component.CoverComponent;
import com.ak.torch.videoplayer.component.EndComponent;
import com.ak.torch.videoplayer.component.ErrorComponent;
import com.ak.torch.videoplayer.component.GestureComponent;
import com.ak.torch.videoplayer.component.LandscapeComponent;
import com.ak.torch.videoplayer.component.LoadingComponent;
import com.ak.torch.videoplayer.component.LoadingLayout;
import com.ak.torch.videoplayer.component.LockComponent;
import com.ak.torch.videoplayer.component.NetworkComponent;
import com.ak.torch.videoplayer.component.PlayerComponent;
import com.ak.torch.videoplayer.component.ProgressComponent;
import com.ak.torch.videoplayer.component.ReplayComponent;
import com.ak.torch.videoplayer.component.SpeedComponent;
import com.ak.torch.videoplayer.component.TextureComponent;
import com.ak.torch.videoplayer.component.TitleComponent;
import com.ak.torch.videoplayer.component.ViewMoreView;
import com.ak.torch.videoplayer.component.VolumeComponent;
import com.ak.torch.videoplayer.core.PlayerHost;
import com.ak.torch.videoplayer.core.PlayerSettings;

/**
 * Lazily creates the player's components for the host's activity and keeps one instance of each.
 */

public final class ComponentHolder {
    /**
     * Read again on every getter call, not only at build time, so the host's current activity
     * decides whether any component is returned at all.
     */
    private PlayerHost host = null;
    /**
     * Each component field stays null until its getter first runs with an activity present, and
     * from then on it holds that one instance; release never resets it.
     */
    private ControllerComponent controller = null;
    private CoverComponent cover = null;
    private ControlComponent control = null;
    private GestureComponent gesture = null;
    private LoadingLayout loadingLayout = null;
    private TitleComponent title = null;
    private BufferingComponent buffering = null;
    private ReplayComponent replay = null;
    private TextureComponent texture = null;
    private PlayerComponent player = null;
    private EndComponent end = null;
    private ErrorComponent error = null;
    private LoadingComponent loading = null;
    private ViewMoreView viewMore = null;
    private NetworkComponent network = null;
    private SpeedComponent speed = null;
    private VolumeComponent volume = null;
    private BrightnessComponent brightness = null;
    private ProgressComponent progress = null;
    private BatteryComponent battery = null;
    private LockComponent lock = null;
    private LandscapeComponent landscape = null;

    /**
     * Only stores the host and builds nothing. With a null host, the first getter call throws a
     * NullPointerException at host.getActivity().
     */
    public ComponentHolder(PlayerHost host) {
        this.host = host;
    }

    /**
     * Lazy getter; every other getter in the class follows this same check, lock, re-check and
     * build pattern.
     */
    public final ControllerComponent getController() {
        Activity activity = host.getActivity();
        // The activity check comes before the cache check, so a component that is already built is
        // still hidden while the host has no activity. For example, the first call with an
        // activity builds the controller, but a later call made while getActivity() returns null
        // gets null, even though the field is set.
        if (null == activity) {
            return null;
        }

        // The unlocked check lets calls after the first skip taking the monitor.
        if (null == controller) {
            // All getters lock the same monitor, so building one component holds up the build of
            // any other component on another thread. The monitor is reentrant, so a getter called
            // from inside a constructor on the same thread can still proceed.
            synchronized (this) {
                // The re-check inside the lock stops a thread that waited on the monitor from
                // building a second instance after another thread has filled the field.
                if (null == controller) {
                    // Settings are fetched only when the instance is built; after that, the cached
                    // object is returned without looking at them again.
                    PlayerSettings settings = host.getSettings();
                    // The component gets the application context rather than the activity. The
                    // activity serves here only as a presence check and as the source of that
                    // context.
                    controller = new ControllerComponent(settings, activity.getApplicationContext());
                }
            }
        }
        return controller;
    }

    /**
     * This lint annotation limits callers to devices at or above this API level. release carries
     * the same annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public final TextureComponent getTexture() {
        Activity activity = host.getActivity();
        if (null == activity) {
            return null;
        }

        // Same lazy pattern as getController, applied to the texture field.
        if (null == texture) {
            synchronized (this) {
                if (null == texture) {
                    PlayerSettings settings = host.getSettings();
                    texture = new TextureComponent(settings, activity.getApplicationContext());
                }
            }
        }
        return texture;
    }

    public final CoverComponent getCover() {
        Activity activity = host.getActivity();
        if (null == activity) {
            return null;
        }

        if (null == cover) {
            synchronized (this) {
                if (null == cover) {
                    PlayerSettings settings = host.getSettings();
                    cover = new CoverComponent(settings, activity.getApplicationContext());
                }
            }
        }
        return cover;
    }

    public final NetworkComponent getNetwork() {
        Activity activity = host.getActivity();
        if (null == activity) {
            return null;
        }

        if (null == network) {
            synchronized (this) {
                if (null == network) {
                    PlayerSettings settings = host.getSettings();
                    network = new NetworkComponent(settings, activity.getApplicationContext());
                }
            }
        }
        return network;
    }

    public final SpeedComponent getSpeed() {
        Activity activity = host.getActivity();
        if (null == activity) {
            return null;
        }

        if (null == speed) {
            synchronized (this) {
                if (null == speed) {
                    PlayerSettings settings = host.getSettings();
                    speed = new SpeedComponent(settings, activity.getApplicationContext());
                }
            }
        }
        return speed;
    }

    public final ControlComponent getControl() {
        Activity activity = host.getActivity();
        if (null == activity) {
            return null;
        }

        if (null == control) {
            synchronized (this) {
                if (null == control) {
                    PlayerSettings settings = host.getSettings();
                    control = new ControlComponent(settings, activity.getApplicationContext());
                }
            }
        }
        return control;
    }

    public final GestureComponent getGesture() {
        Activity activity = host.getActivity();
        if (null == activity) {
            return null;
        }

        // Same lazy pattern, applied to the gesture field.
        if (null == gesture) {
            synchronized (this) {
                if (null == gesture) {
                    PlayerSettings settings = host.getSettings();
                    // The gesture component is one of those built with the holder itself. Before
                    // this getter returns, the new object already holds a reference to the holder
                    // it can call back into.
                    gesture = new GestureComponent(this, settings, activity.getApplicationContext());
                }
            }
        }
        return gesture;
    }

    public final LoadingLayout getLoadingLayout() {
        Activity activity = host.getActivity();
        if (null == activity) {
            return null;
        }

        if (null == loadingLayout) {
            synchronized (this) {
                if (null == loadingLayout) {
                    PlayerSettings settings = host.getSettings();
                    // The loading layout also receives the holder. In release it is torn down
                    // through its own release method, not by clearing listeners.
                    loadingLayout = new LoadingLayout(this, settings, activity.getApplicationContext());
                }
            }
        }
        return loadingLayout;
    }

    public final TitleComponent getTitle() {
        Activity activity = host.getActivity();
        if (null == activity) {
            return null;
        }

        if (null == title) {
            synchronized (this) {
                if (null == title) {
                    PlayerSettings settings = host.getSettings();
                    title = new TitleComponent(settings, activity.getApplicationContext());
                }
            }
        }
        return title;
    }

    public final BufferingComponent getBuffering() {
        Activity activity = host.getActivity();
        if (null == activity) {
            return null;
        }

        if (null == buffering) {
            synchronized (this) {
                if (null == buffering) {
                    PlayerSettings settings = host.getSettings();
                    buffering = new BufferingComponent(settings, activity.getApplicationContext());
                }
            }
        }
        return buffering;
    }

    public final ReplayComponent getReplay() {
        Activity activity = host.getActivity();
        if (null == activity) {
            return null;
        }

        if (null == replay) {
            synchronized (this) {
                if (null == replay) {
                    PlayerSettings settings = host.getSettings();
                    // The replay component receives the holder as well, and like the loading
                    // layout it has a dedicated release call.
                    replay = new ReplayComponent(this, settings, activity.getApplicationContext());
                }
            }
        }
        return replay;
    }

    public final PlayerComponent getPlayer() {
        Activity activity = host.getActivity();
        if (null == activity) {
            return null;
        }

        if (null == player) {
            synchronized (this) {
                if (null == player) {
                    PlayerSettings settings = host.getSettings();
                    // The player component receives the holder, so through it the player can use
                    // the holder's other getters.
                    player = new PlayerComponent(this, settings, activity.getApplicationContext());
                }
            }
        }
        return player;
    }

    public final EndComponent getEnd() {
        Activity activity = host.getActivity();
        if (null == activity) {
            return null;
        }

        if (null == end) {
            synchronized (this) {
                if (null == end) {
                    PlayerSettings settings = host.getSettings();
                    // The end component is built with the holder as its first argument, like the
                    // gesture and replay components.
                    end = new EndComponent(this, settings, activity.getApplicationContext());
                }
            }
        }
        return end;
    }

    public final ErrorComponent getError() {
        Activity activity = host.getActivity();
        if (null == activity) {
            return null;
        }

        if (null == error) {
            synchronized (this) {
                if (null == error) {
                    PlayerSettings settings = host.getSettings();
                    error = new ErrorComponent(settings, activity.getApplicationContext());
                }
            }
        }
        return error;
    }

    public final LoadingComponent getLoading() {
        Activity activity = host.getActivity();
        if (null == activity) {
            return null;
        }

        if (null == loading) {
            synchronized (this) {
                if (null == loading) {
                    PlayerSettings settings = host.getSettings();
                    loading = new LoadingComponent(settings, activity.getApplicationContext());
                }
            }
        }
        return loading;
    }

    public final ViewMoreView getViewMore() {
        Activity activity = host.getActivity();
        if (null == activity) {
            return null;
        }

        if (null == viewMore) {
            synchronized (this) {
                if (null == viewMore) {
                    PlayerSettings settings = host.getSettings();
                    // The view-more component receives the holder. Despite its name, it is cleaned
                    // up in release exactly like the components that do not.
                    viewMore = new ViewMoreView(this, settings, activity.getApplicationContext());
                }
            }
        }
        return viewMore;
    }

    public final VolumeComponent getVolume() {
        Activity activity = host.getActivity();
        if (null == activity) {
            return null;
        }

        if (null == volume) {
            synchronized (this) {
                if (null == volume) {
                    PlayerSettings settings = host.getSettings();
                    volume = new VolumeComponent(settings, activity.getApplicationContext());
                }
            }
        }
        return volume;
    }

    public final BrightnessComponent getBrightness() {
        Activity activity = host.getActivity();
        if (null == activity) {
            return null;
        }

        if (null == brightness) {
            synchronized (this) {
                if (null == brightness) {
                    PlayerSettings settings = host.getSettings();
                    brightness = new BrightnessComponent(settings, activity.getApplicationContext());
                }
            }
        }
        return brightness;
    }

    public final ProgressComponent getProgress() {
        Activity activity = host.getActivity();
        if (null == activity) {
            return null;
        }

        if (null == progress) {
            synchronized (this) {
                if (null == progress) {
                    PlayerSettings settings = host.getSettings();
                    progress = new ProgressComponent(settings, activity.getApplicationContext());
                }
            }
        }
        return progress;
    }

    public final BatteryComponent getBattery() {
        Activity activity = host.getActivity();
        if (null == activity) {
            return null;
        }

        if (null == battery) {
            synchronized (this) {
                if (null == battery) {
                    PlayerSettings settings = host.getSettings();
                    battery = new BatteryComponent(settings, activity.getApplicationContext());
                }
            }
        }
        return battery;
    }

    public final LockComponent getLock() {
        Activity activity = host.getActivity();
        if (null == activity) {
            return null;
        }

        if (null == lock) {
            synchronized (this) {
                if (null == lock) {
                    PlayerSettings settings = host.getSettings();
                    // The lock component is the last of the components that receive the holder in
                    // their constructor.
                    lock = new LockComponent(this, settings, activity.getApplicationContext());
                }
            }
        }
        return lock;
    }

    public final LandscapeComponent getLandscape() {
        Activity activity = host.getActivity();
        if (null == activity) {
            return null;
        }

        if (null == landscape) {
            synchronized (this) {
                if (null == landscape) {
                    PlayerSettings settings = host.getSettings();
                    // The landscape component is built like most others, from settings and the
                    // application context only.
                    landscape = new LandscapeComponent(settings, activity.getApplicationContext());
                }
            }
        }
        return landscape;
    }

    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public final void release() {
        if (null != controller) {
            // The controller is torn down through its own release method, not by clearing
            // listeners.
            controller.release();
        }
        if (null != cover) {
            // Clearing the click and touch listeners means the view no longer references the
            // callbacks that were set on it. Most components get only these two calls.
            cover.setOnClickListener(null);
            cover.setOnTouchListener(null);
        }
        if (null != control) {
            control.setOnClickListener(null);
            control.setOnTouchListener(null);
        }
        if (null != gesture) {
            gesture.setOnClickListener(null);
            gesture.setOnTouchListener(null);
        }
        if (null != loadingLayout) {
            // The loading layout uses its own release here, in place of the listener clearing done
            // for most components.
            loadingLayout.release();
        }
        if (null != title) {
            title.setOnClickListener(null);
            title.setOnTouchListener(null);
        }
        if (null != buffering) {
            buffering.setOnClickListener(null);
            buffering.setOnTouchListener(null);
        }
        if (null != replay) {
            // Like the controller and the loading layout, the replay component has a dedicated
            // release method.
            replay.release();
        }
        if (null != texture) {
            texture.setOnClickListener(null);
            texture.setOnTouchListener(null);
            // The texture component is the only one that also drops a surface texture listener,
            // besides the usual click and touch listeners.
            texture.setSurfaceTextureListener(null);
        }
        if (null != player) {
            player.setOnClickListener(null);
            player.setOnTouchListener(null);
        }
        if (null != end) {
            end.setOnClickListener(null);
            end.setOnTouchListener(null);
        }
        if (null != error) {
            error.setOnClickListener(null);
            error.setOnTouchListener(null);
        }
        if (null != loading) {
            loading.setOnClickListener(null);
            loading.setOnTouchListener(null);
        }
        if (null != viewMore) {
            viewMore.setOnClickListener(null);
            viewMore.setOnTouchListener(null);
        }
        if (null != network) {
            network.setOnClickListener(null);
            network.setOnTouchListener(null);
        }
        if (null != speed) {
            speed.setOnClickListener(null);
            speed.setOnTouchListener(null);
        }
        if (null != volume) {
            volume.setOnClickListener(null);
            volume.setOnTouchListener(null);
        }
        if (null != brightness) {
            brightness.setOnClickListener(null);
            brightness.setOnTouchListener(null);
        }
        if (null != progress) {
            progress.setOnClickListener(null);
            progress.setOnTouchListener(null);
        }
        if (null != battery) {
            battery.setOnClickListener(null);
            battery.setOnTouchListener(null);
        }
        if (null != lock) {
            lock.setOnClickListener(null);
            lock.setOnTouchListener(null);
        }
        if (null != landscape) {
            landscape.setOnClickListener(null);
            landscape.setOnTouchListener(null);
        }
        // Logged after every branch above has run, whether or not any component was ever built.
        AkLogUtils.logDebug("BeanCompnent has destroyed");
    }

}
