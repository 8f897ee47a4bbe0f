/*
 * Runnable that sets a given Drawable as the background of one player component taken from a
 * ComponentHolder. componentType picks the view: 1 is network, 2 is speed, 3 is volume, 4 is the
 * loading layout and 5 is view-more. Any other value does nothing. For types 1 to 4, the view's
 * layout params are first set to wrap content. It changes views, so it has to run on the thread
 * that owns them.
 */
package com.ak.torch.videoplayer;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ak.torch.videoplayer.component.LoadingLayout;
import com.ak.torch.videoplayer.component.NetworkComponent;
import com.ak.torch.videoplayer.component.SpeedComponent;
import com.ak.torch.videoplayer.component.ViewMoreView;
import com.ak.torch.videoplayer.component.VolumeComponent;
import com.ak.torch.videoplayer.holder.ComponentHolder;

final class ComponentBackgroundTask implements Runnable {

    /**
     * The holder, background and type are fixed at construction and read only when run executes.
     */
    private ComponentHolder holder;
    private Drawable background;
    private int componentType;

    ComponentBackgroundTask(int componentType, ComponentHolder holder, Drawable background) {
        this.componentType = componentType;
        this.holder = holder;
        this.background = background;
    }

    @Override
    public final void run() {
        switch (componentType) {
            // A missing component, that is a null from the holder, skips the change without error.
            case 1:
                NetworkComponent networkView = holder.getNetwork();
                if (networkView != null) {
                    // The cast requires the component's parent to give it RelativeLayout params;
                    // any other params type throws ClassCastException.
                    RelativeLayout.LayoutParams nwParams = (RelativeLayout.LayoutParams) networkView.getLayoutParams();
                    nwParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    nwParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    // The size change is requested before the new background is set, and both take
                    // effect in the next layout pass.
                    networkView.requestLayout();
                    networkView.setBackgroundDrawable(background);
                }
                break;

            case 2:
                SpeedComponent speedView = holder.getSpeed();
                if (speedView != null) {
                    RelativeLayout.LayoutParams spParams = (RelativeLayout.LayoutParams) speedView.getLayoutParams();
                    spParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    spParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    speedView.requestLayout();
                    speedView.setBackgroundDrawable(background);
                }
                break;

            case 3:
                VolumeComponent volumeView = holder.getVolume();
                if (volumeView != null) {
                    RelativeLayout.LayoutParams vlParams = (RelativeLayout.LayoutParams) volumeView.getLayoutParams();
                    vlParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    vlParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    volumeView.requestLayout();
                    volumeView.setBackgroundDrawable(background);
                }
                break;

            case 4:
                LoadingLayout loadingView = holder.getLoadingLayout();
                if (loadingView != null) {
                    RelativeLayout.LayoutParams loadingParams = (RelativeLayout.LayoutParams) loadingView.getLayoutParams();
                    loadingParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    loadingParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    loadingView.requestLayout();
                    // The loading view's animation is cleared before its background is replaced.
                    loadingView.clearAnimation();
                    loadingView.setBackgroundDrawable(background);
                }
                break;

            case 5:
                ViewMoreView viewMoreView = holder.getViewMore();
                if (viewMoreView != null) {
                    // Unlike types 1 to 4, the view-more view keeps its layout size; only its
                    // background changes.
                    viewMoreView.setBackgroundDrawable(background);
                }
                break;

            default:
                break;
        }
    }
}
