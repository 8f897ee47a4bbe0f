/*
 * Player for the splash screen that reacts to the host's finish and stop events. Finish closes the
 * splash through the skip callback and then stops playback; a stop request only stops playback.
 */
package com.ak.torch.videoplayer.player;

import com.ak.base.log.AkLogUtils;
import com.ak.torch.videoplayer.SkipClickCallback;
import com.ak.torch.videoplayer.core.PlayerHost;
import com.ak.torch.videoplayer.event.PlayerEvents;

public final class SplashInternalPlayer extends BasePlayer implements PlayerEvents.FinishListener, PlayerEvents.StopListener {

    public SplashInternalPlayer(PlayerHost player) {
        super(player);
    }

    @Override
    protected final void init() {
        PlayerEvents observer = player.getDispatcher();
        observer.register((PlayerEvents.StopListener) this);
        observer.register((PlayerEvents.FinishListener) this);
    }

    @Override
    public final void onFinish() {
        // The callback may be absent, in which case playback is still stopped.
        SkipClickCallback skipClickCallback = player.getSkipClickCallback();
        if (skipClickCallback != null) {
            skipClickCallback.close();
        }
        stop();
    }

    @Override
    public final void onStopRequest() {
        stop();
    }

    @Override
    public final void destroy() {
        super.destroy();
        AkLogUtils.logDebug("SplashInternalPlayer has destroyed");
    }
}
