/*
 * Ties video playback to the host Activity's lifecycle. VideoPlayerView registers it on the
 * Application, and it ignores events from other activities. Pausing the player's activity pauses a
 * playing video, and resuming it resumes a paused one using the view's autoPlay flag. Destroying
 * the activity unregisters the callbacks, so the Application stops holding the view.
 */
package com.ak.torch.player;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ak.base.log.AkLogUtils;

final class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

    private VideoPlayerView player;

    ActivityLifecycleListener(VideoPlayerView videoPlayerView) {
        player = videoPlayerView;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public final void onActivityStarted(Activity activity) {

    }

    @Override
    public final void onActivityResumed(Activity activity) {
        // getContext is the Activity passed at construction, so an identity comparison picks out
        // the player's own activity.
        if (activity == player.getContext()) {
            // state 9: paused
            if (player.controller.getState() == 9) {
                player.controller.resume(player.autoPlay);
                AkLogUtils.logDebug("STATE_PLAYING");
            }
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        if (activity == player.getContext()) {
            // state 4: playing
            if (player.controller.getState() == 4) {
                player.controller.pause();
                AkLogUtils.logDebug("STATE_PAUSED");
            }
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {

    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        if (activity == player.getContext()) {
            try {
                // Passes the view's lifecycleCallbacks field, so the exact object added at
                // construction is the one removed.
                activity.getApplication().unregisterActivityLifecycleCallbacks(player.lifecycleCallbacks);
            } catch (Exception ignore) {
            }
        }
    }

}
