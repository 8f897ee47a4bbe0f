/*
 * Player for the regular video view that turns host events (resume, refresh, play, pause, replay,
 * sound click) into BasePlayer commands. It registers all six listeners with the host dispatcher
 * during construction, through init(). Resume and refresh continue a paused video and otherwise
 * start playback, while play and replay always start it.
 */
package com.ak.torch.videoplayer.player;

import android.view.View;

import com.ak.base.log.AkLogUtils;
import com.ak.torch.videoplayer.component.BrightnessComponent;
import com.ak.torch.videoplayer.core.PlayerHost;
import com.ak.torch.videoplayer.event.PlayerEvents;

public final class NativeInternalPlayer extends BasePlayer implements PlayerEvents.ResumeListener,
        PlayerEvents.RefreshListener, PlayerEvents.PlayListener, PlayerEvents.SoundClickListener,
        PlayerEvents.PauseListener, PlayerEvents.ReplayListener {

    public NativeInternalPlayer(PlayerHost player) {
        super(player);
    }

    @Override
    protected final void init() {
        PlayerEvents observer = player.getDispatcher();
        // The casts choose which register overload receives this object, because it implements
        // every listener type.
        observer.register((PlayerEvents.ResumeListener) this);
        observer.register((PlayerEvents.PlayListener) this);
        observer.register((PlayerEvents.PauseListener) this);
        observer.register((PlayerEvents.ReplayListener) this);
        observer.register((PlayerEvents.RefreshListener) this);
        observer.register((PlayerEvents.SoundClickListener) this);
    }

    @Override
    public final void onResumeRequest() {
        syncState();
    }

    @Override
    public final void onRefresh() {
        syncState();
    }

    // 暂停中则继续播放，否则重新开始播放
    private void syncState() {
        // 2 is BasePlayer's code for paused. For any other code, including -1 when no PlayerImp
        // exists, play is called, which also prepares the player when needed.
        switch (getState()) {
            case 2:
                resume(null);
                break;
            default:
                play(null);
                break;
        }
    }

    @Override
    public final void onPauseRequest() {
        pause();
    }

    @Override
    public final void onPlayRequest() {
        play(null);
    }

    @Override
    public final void onReplayRequest() {
        play(null);
    }

    @Override
    public final void onSoundClick(View v) {
        // Reads the view's own selected flag: a selected button turns sound off and an unselected
        // one turns it on.
        if (((BrightnessComponent) v).isSelected()) {
            setSound(false);
        } else {
            setSound(true);
        }
    }

    @Override
    public final void destroy() {
        super.destroy();
        AkLogUtils.logDebug("NativeInternalPlayer has destroyed");
    }

}
