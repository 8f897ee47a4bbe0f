/*
 * Shared front end for the internal players that forwards each playback command to a lazily
 * created PlayerImp. The PlayerImp is built on the first command, from the video path stored in
 * the controller's extra JSON. Subclasses register for host events in init(), which the
 * constructor runs. Until a controller exists, every command is a no-op, isSound returns false and
 * getState returns -1. getState folds PlayerImp's detailed states into four codes that subclasses
 * switch on.
 */
package com.ak.torch.videoplayer.player;

import android.view.Surface;

import com.ak.torch.base.control.PlayerController;
import com.ak.torch.videoplayer.PlayerConstants;
import com.ak.torch.videoplayer.core.PlayerHost;

public abstract class BasePlayer implements InternalPlayer {

    protected PlayerHost player = null;
    private PlayerImp impl = null;

    public BasePlayer(PlayerHost player) {
        this.player = player;
        // init() runs from this constructor, before any subclass constructor body, so subclasses
        // may only rely on the player field here. That is why the field is assigned before the
        // call.
        init();
    }

    protected abstract void init();

    @Override
    public void destroy() {
        // Does not call ensureImpl, so destroying a player that never received a command does not
        // create a PlayerImp just to release it.
        if (impl != null) {
            impl.release();
        }
    }

    @Override
    public final void prepare() {
        ensureImpl();
        if (impl != null) {
            impl.prepare();
        }
    }

    @Override
    public final void play(Object arg) {
        ensureImpl();
        if (impl != null) {
            impl.play(arg);
        }
    }

    @Override
    public final void pause() {
        ensureImpl();
        if (impl != null) {
            impl.pause();
        }
    }

    @Override
    public final void resume(Object arg) {
        ensureImpl();
        if (impl != null) {
            impl.resume(arg);
        }
    }

    @Override
    public final void stop() {
        ensureImpl();
        if (impl != null) {
            impl.stop();
        }
    }

    @Override
    public final void setSound(boolean sound) {
        ensureImpl();
        if (impl != null) {
            impl.setSound(sound);
            // The indicator is updated at once, while PlayerImp applies the volume later on a pool
            // thread, so the icon can change before the sound does.
            if (sound) {
                player.getSoundIndicator().showSoundOn();
            } else {
                player.getSoundIndicator().showSoundOff();
            }
        }
    }

    @Override
    public final boolean isSound() {
        ensureImpl();
        return (impl == null) ? false : impl.isSoundOn();
    }

    @Override
    public final void setVolume(float volume) {
        ensureImpl();
        if (impl != null) {
            impl.setVolume(volume);
        }
    }

    /**
     * Mapping: initialized, preparing and prepared give 0; playing gives 1; paused gives 2;
     * stopped and completed give 3. For example, a PlayerImp in STATE_PAUSED (6) returns 2, which
     * NativeInternalPlayer.syncState treats as resumable.
     */
    @Override
    public final int getState() {
        ensureImpl();
        if (impl != null) {
            switch (impl.getState()) {
                case PlayerImp.STATE_INITIALIZED:
                case PlayerImp.STATE_PREPARING:
                case PlayerImp.STATE_PREPARED:
                    return 0;
                case PlayerImp.STATE_PLAYING:
                    return 1;
                case PlayerImp.STATE_PAUSED:
                    return 2;
                case PlayerImp.STATE_STOPPED:
                case PlayerImp.STATE_COMPLETED:
                    return 3;
            }
        }
        // Reached when there is no impl yet, or when PlayerImp is idle after an error or released
        // (STATE_ERROR).
        return -1;
    }

    @Override
    public final void setSurface(Surface surface) {
        ensureImpl();
        if (impl != null) {
            impl.setSurface(surface);
        }
    }

    /**
     * Double-checked creation under this object's lock, so concurrent first calls build only one
     * PlayerImp. If the controller is still null, the next call tries again.
     */
    private void ensureImpl() {
        if (null == impl) {
            synchronized (this) {
                if (null == impl) {
                    PlayerController controller = player.getPlayerController();
                    if (controller != null) {
                        // optString yields an empty string when the key is absent, so localPath is
                        // never null here.
                        String localPath = controller.getExtraJson().optString(PlayerConstants.KEY_VIDEO);
                        if (localPath.startsWith(PlayerConstants.PREFIX_FILE)) {
                            localPath = localPath.substring(PlayerConstants.PREFIX_FILE.length(), localPath.length());
                        }
                        impl = new PlayerImp(player.getPlayerObserver(), localPath);
                    }
                }
            }
        }
    }

}
