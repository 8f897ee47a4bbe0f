/*
 * Single listener for the player's inner views. Click, touch, surface texture and key callbacks
 * are routed by the view's concrete type to the matching method on the PlayerEvents dispatcher,
 * which is fetched from the PlayerHost on each event. The constructor subscribes to
 * ConnectionMonitor for the inner-closed broadcast. onEvent turns that broadcast into
 * onInnerClosed only when it names this app's package and the current ad key. destroy unsubscribes
 * the listener.
 */
package com.ak.torch.videoplayer;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.ak.base.context.AppContext;
import com.ak.base.observer.IntentEvent;
import com.ak.base.observer.ObserverRegistry;
import com.ak.base.receiver.ConnectionMonitor;
import com.ak.base.log.AkLogUtils;
import com.ak.torch.base.control.PlayerController;
import com.ak.torch.videoplayer.component.BufferingComponent;
import com.ak.torch.videoplayer.component.ControllerComponent;
import com.ak.torch.videoplayer.component.CoverComponent;
import com.ak.torch.videoplayer.component.EndComponent;
import com.ak.torch.videoplayer.component.ErrorComponent;
import com.ak.torch.videoplayer.component.LoadingComponent;
import com.ak.torch.videoplayer.component.NetworkComponent;
import com.ak.torch.videoplayer.component.ProgressComponent;
import com.ak.torch.videoplayer.component.SpeedComponent;
import com.ak.torch.videoplayer.component.TextureComponent;
import com.ak.torch.videoplayer.component.ViewMoreView;
import com.ak.torch.videoplayer.component.VolumeComponent;
import com.ak.torch.videoplayer.component.BrightnessComponent;
import com.ak.torch.videoplayer.core.PlayerHost;
import com.ak.torch.videoplayer.core.PlayerSettings;
import com.ak.torch.videoplayer.event.PlayerEvents;

public final class PlayerEventListener implements PlayerSettings {

    /**
     * Sdk用于控制广告的上下文
     */
    private PlayerHost host = null;

    /**
     * The action is declared to the monitor first, and then this object subscribes to it, so
     * onEvent receives that intent.
     */
    public PlayerEventListener(PlayerHost host) {
        this.host = host;

        // Tell system what you want to monitor
        ConnectionMonitor.getInstance().registerActions("torch.intent.action.INNER_CLOSED");

        // Register inner action
        ConnectionMonitor.getInstance().registerTags(this, "torch.intent.action.INNER_CLOSED");
    }

    /**
     * 所有UI_Inner点击事件在这里执行.如果需要加新的封装UI,这里也需要同时更改
     */
    @Override
    public final void
    onClick(View view) {

        PlayerEvents dispatcher = this.host.getDispatcher();

        // The first matching instanceof branch wins. Views of any type not listed are ignored.
        if (view instanceof CoverComponent) {
            dispatcher.onCoverClick();

        }  else if (view instanceof BufferingComponent) {

            // Clicks on the buffering view are only logged, not dispatched.
            AkLogUtils.logDebug("Compnent event callback onPauseCoverClick");

        } else if (view instanceof TextureComponent) {
            // Texture and controller views both go to onScreenClick, which receives the clicked
            // view.
            dispatcher.onScreenClick(view);

        } else if (view instanceof ControllerComponent) {
            dispatcher.onScreenClick(view);

        } else if (view instanceof EndComponent) {
            dispatcher.onEndClick();

        } else if (view instanceof ErrorComponent) {
            dispatcher.onErrorClick(view);

        } else if (view instanceof LoadingComponent) {
            dispatcher.onLoadingClick(view);

        } else if (view instanceof ViewMoreView) {
            dispatcher.onViewMoreClick(view);

        } else if (view instanceof NetworkComponent) {
            dispatcher.onNetworkClick();

        } else if (view instanceof SpeedComponent) {
            dispatcher.onSpeedClick();

        } else if (view instanceof VolumeComponent) {
            dispatcher.onVolumeClick();

        } else if (view instanceof ProgressComponent) {
            dispatcher.onProgressClick();

        } else if (view instanceof BrightnessComponent) {
            dispatcher.onBrightnessClick(view);

        }
    }

    /**
     * 所有UI_Inner触摸事件在这里执行. 如果需要加新的封装UI,这里也需要同时更改
     */
    @Override
    public final boolean
    onTouch(View view, MotionEvent motionEvent) {

        // Touches are dispatched only for the loading, view-more and texture views.
        PlayerEvents dispatcher = this.host.getDispatcher();

        if (view instanceof LoadingComponent) {
            dispatcher.onLoadingTouch(motionEvent);

        } else if (view instanceof ViewMoreView) {
            dispatcher.onViewMoreTouch(motionEvent);

        } else if (view instanceof TextureComponent) {
            dispatcher.onScreenTouch(motionEvent);
        }
        // Always returns false, so the touch is not consumed and the view's own touch handling,
        // including clicks, still runs.
        return false;
    }

    /**
     * 所有UI_Inner canvas创建事件在这里执行.
     */
    @Override
    public final void
    onSurfaceTextureAvailable(SurfaceTexture canvas, int width, int height) {

        PlayerEvents dispatcher = this.host.getDispatcher();

        // Forwards the surface together with its size.
        dispatcher.onSurfaceAvailable(canvas, width, height);
    }

    @Override
    public final void
    onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    /**
     * 所有UI_Inner canvas销毁事件在这里执行.
     */
    @Override
    public final boolean
    onSurfaceTextureDestroyed(SurfaceTexture surface) {

        PlayerEvents dispatcher = this.host.getDispatcher();

        dispatcher.onSurfaceDestroyed();

        // Returning false tells TextureView not to release the SurfaceTexture itself.
        return false;
    }

    @Override
    public final void
    onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public final boolean
    onKey(View view, int keyCode, KeyEvent keyEvent) {

        PlayerEvents dispatcher = this.host.getDispatcher();

        dispatcher.onKey(keyEvent);

        // The key event is dispatched but not consumed, so normal key handling continues.
        return false;
    }

    @Override
    public final boolean
    isSynchronized() {
        return false;
    }


    // 特殊事件监听
    @Override
    public final void
    onEvent(ObserverRegistry observerRegistry, IntentEvent event) {
        // event.data is cast to Intent; a null intent or an empty action is ignored.
        Intent intent = (Intent) event.data;
        String action = intent != null ? intent.getAction() : null;

        if (intent != null && !TextUtils.isEmpty(action)) {
            switch (action) {
                case "torch.intent.action.INNER_CLOSED":
                    String status = intent.getStringExtra("key_adbean");
                    String packageName = intent.getStringExtra("key_package_name");
                    // The comparison runs on this app's package name, so a missing package extra
                    // fails it and broadcasts from other packages are dropped.
                    if (AppContext.getContext().getPackageName().equals(packageName)) {
                        PlayerController controller = this.host.getPlayerController();
                        // The key_adbean extra must equal the current controller key; an intent
                        // with another key, or with no controller, does nothing.
                        if (controller != null && controller.getKey().equals(status)) {
                            host.getDispatcher().onInnerClosed();
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }


    /**
     * 销毁Proxy 事件监听对象
     */
    @Override
    public final void
    destroy() {
        // Ends the subscription made in the constructor.
        ConnectionMonitor.getInstance().unregister(this);
        AkLogUtils.logDebug("EventListener has destroyed");
    }
}
