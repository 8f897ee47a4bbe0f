/*
 * Refreshes individual player components by posting an UpdateViewTask to the main thread, with the
 * controller component as each one's parent. Each child-component update reads the current
 * component from the host's ComponentHolder at call time, so a replaced component is picked up on
 * the next call. A missing controller or component makes the call a no-op. updateLoading and
 * updateViewMore are also gated by the host's extended-view setting, and updateController instead
 * posts a layout task for the controller itself.
 */
package com.ak.torch.videoplayer.manager;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.ViewGroup;

import com.ak.base.context.AppContext;
import com.ak.torch.videoplayer.core.PlayerHost;
import com.ak.torch.videoplayer.api.ViewUpdater;
import com.ak.torch.videoplayer.component.ControllerComponent;
import com.ak.torch.videoplayer.component.Selectable;
import com.ak.torch.videoplayer.holder.ComponentHolder;

public class PlayerViewUpdater implements ViewUpdater {

    /**
     * Must be non-null, since every update method dereferences it.
     */
    private PlayerHost player = null;

    public PlayerViewUpdater(PlayerHost player) {
        this.player = player;
    }

    /**
     * Annotated for API 14 and up, unlike the other update methods.
     */
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public final void updateTexture() {
        ComponentHolder holder = this.player.getComponentHolder();
        updateView(holder.getController(), holder.getTexture());
    }

    @Override
    public final void updateCover() {
        ComponentHolder holder = this.player.getComponentHolder();
        updateView(holder.getController(), holder.getCover());
    }

    @Override
    public final void updateControl() {
        ComponentHolder holder = this.player.getComponentHolder();
        updateView(holder.getController(), holder.getControl());
    }

    @Override
    public final void updateGesture() {
        ComponentHolder holder = this.player.getComponentHolder();
        updateView(holder.getController(), holder.getGesture());
    }

    @Override
    public final void updateLoadingLayout() {
        ComponentHolder holder = this.player.getComponentHolder();
        updateView(holder.getController(), holder.getLoadingLayout());
    }

    @Override
    public final void updateTitle() {
        ComponentHolder holder = this.player.getComponentHolder();
        updateView(holder.getController(), holder.getTitle());
    }

    @Override
    public final void updateBuffering() {
        ComponentHolder holder = this.player.getComponentHolder();
        updateView(holder.getController(), holder.getBuffering());
    }

    @Override
    public final void updateReplay() {
        ComponentHolder holder = this.player.getComponentHolder();
        updateView(holder.getController(), holder.getReplay());
    }

    @Override
    public final void updatePlayer() {
        ComponentHolder holder = this.player.getComponentHolder();
        updateView(holder.getController(), holder.getPlayer());
    }

    @Override
    public final void updateEnd() {
        ComponentHolder holder = this.player.getComponentHolder();
        updateView(holder.getController(), holder.getEnd());
    }

    @Override
    public final void updateError() {
        ComponentHolder holder = this.player.getComponentHolder();
        updateView(holder.getController(), holder.getError());
    }

    @Override
    public final void updateLoading() {
        // Skipped entirely unless the host enables extended views, even when the component exists.
        if (this.player.isExtendedViewEnabled()) {
            ComponentHolder holder = this.player.getComponentHolder();
            updateView(holder.getController(), holder.getLoading());
        }
    }

    @Override
    public final void updateViewMore() {
        // Same extended-view gate as updateLoading.
        if (this.player.isExtendedViewEnabled()) {
            ComponentHolder holder = this.player.getComponentHolder();
            updateView(holder.getController(), holder.getViewMore());
        }
    }

    @Override
    public final void updateNetwork() {
        // Not gated, unlike updateLoading and updateViewMore.
        ComponentHolder holder = this.player.getComponentHolder();
        updateView(holder.getController(), holder.getNetwork());
    }

    @Override
    public final void updateSpeed() {
        ComponentHolder holder = this.player.getComponentHolder();
        updateView(holder.getController(), holder.getSpeed());
    }

    @Override
    public final void updateVolume() {
        ComponentHolder holder = this.player.getComponentHolder();
        updateView(holder.getController(), holder.getVolume());
    }

    @Override
    public final void updateBrightness() {
        ComponentHolder holder = this.player.getComponentHolder();
        updateView(holder.getController(), holder.getBrightness());
    }

    @Override
    public final void updateProgress() {
        ComponentHolder holder = this.player.getComponentHolder();
        updateView(holder.getController(), holder.getProgress());
    }

    @Override
    public final void updateBattery() {
        ComponentHolder holder = this.player.getComponentHolder();
        updateView(holder.getController(), holder.getBattery());
    }

    @Override
    public final void updateLock() {
        ComponentHolder holder = this.player.getComponentHolder();
        updateView(holder.getController(), holder.getLock());
    }

    @Override
    public final void updateLandscape() {
        ComponentHolder holder = this.player.getComponentHolder();
        updateView(holder.getController(), holder.getLandscape());
    }

    @Override
    public final void updateController() {
        // The controller is laid out itself rather than used as a parent, so this update has no
        // child component.
        ControllerComponent controller = this.player.getComponentHolder().getController();
        if (controller != null) {
            AppContext.runOnMainThread(new PlayerLayoutTask(controller));
        }
    }

    @Override
    public void destroy() {
    }

    /**
     * update view.
     *
     * @param parent The parent view.
     * @param view   The component view.
     */
    private static void updateView(ViewGroup parent, Selectable view) {
        // The work is handed to AppContext.runOnMainThread instead of touching the views on the
        // calling thread.
        if (null != parent && null != view) {
            AppContext.runOnMainThread(new UpdateViewTask(view, parent));
        }
    }
}
