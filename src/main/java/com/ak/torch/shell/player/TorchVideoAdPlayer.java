/*
 * Typed wrapper over a BridgeObject. Each method forwards a fixed integer id and its arguments to
 * invoke, and PlayerProxy.invoke in this document switches on the same ids to call the matching
 * PlayerView method. The getters pass the result to check along with a fallback value. The
 * listener setters wrap a non-null listener in a bridge object. For null they send the id with no
 * extra argument, which PlayerProxy turns into clearing the listener. The nested interfaces define
 * the callbacks the host app implements.
 */
package com.ak.torch.shell.player;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.common.bridge.BridgeObjectProxy;

/**
 * Torch 播放器实例
 */

public final class
TorchVideoAdPlayer extends BridgeObjectProxy {

    public
    TorchVideoAdPlayer(BridgeObject bridgeObject) {
        super(bridgeObject);
    }

    public final View
    getUI() {
        // PlayerProxy answers 77001 by returning its PlayerView instance, which is null when the
        // ad type was unsupported or after destroy.
        return (View) check(invoke(77001), null);
    }

    public final int
    getStatus() {
        // -1 is the fallback handed to check. PlayerProxy returns null for this id when it has no
        // player.
        return (Integer) check(invoke(77002), -1);
    }

    public final void
    buffer() {
        invoke(77003);
    }

    public final void
    play(boolean justDownloadOnWifi) {
        // The Boolean is unboxed on the PlayerProxy side, which reads it from the first argument.
        invoke(77004, justDownloadOnWifi);
    }

    public final void
    continuePlay(boolean justDownloadOnWifi) {
        invoke(77005, justDownloadOnWifi);
    }

    public final void
    pause() {
        invoke(77006);
    }

    public final void
    stop() {
        invoke(77007);
    }

    public final void
    setSound(boolean open) {
        invoke(77016, open);
    }

    public final boolean
    getSound() {
        return (Boolean) check(invoke(77017), false);
    }

    public final void
    full() {
        invoke(77008);
    }

    public final void
    restore() {
        invoke(77009);
    }

    /**
     * PlayerProxy destroys its player and sets the reference to null. After that, every call on
     * this object reaches no player.
     */
    public final void
    destroy() {
        invoke(77010);
    }

    public final boolean
    isFull() {
        return (Boolean) check(invoke(77012), false);
    }

    public final void
    setCallback(Callback callback) {
        // A listener is wrapped so it can cross the bridge. Passing null sends no argument, and
        // PlayerProxy then calls setCallback(null).
        if (callback != null) {
            invoke(77011, new CallbackBridge(callback));
        } else {
            invoke(77011);
        }
    }

    public final void
    replaceCompnent(int componentType, Drawable drawable) {
        // PlayerProxy reads the first argument as an int and the second as a Drawable, so both
        // must be passed in this order.
        invoke(77013, componentType, drawable);
    }

    public final void
    setOnAdClickListener(OnAdClickListener listener) {
        if (listener != null) {
            // PlayerProxy wraps the incoming bridge object in AdClickCallback before handing it to
            // the player.
            invoke(77014, new AdClickListenerBridge(listener));
        } else {
            invoke(77014);
        }
    }

    public final void
    setOnSkipClickListener(OnSkipClickListener listener) {
        if (listener != null) {
            // On the other side, the bridge object is wrapped in SkipClickCallback. Null clears
            // the listener.
            invoke(77015, new SkipClickListenerBridge(listener));
        } else {
            invoke(77015);
        }
    }

    public interface Callback {
        /**
         * 缓冲加载就绪
         */
        void onBufferReady(int duration);

        /**
         * 视频开始播放
         */
        void onVideoPlayed();

        /**
         * 视频暂停播放
         */
        void onVideoPaused(int position);

        /**
         * 视频继续播放
         */
        void onVideoContinue(int position);

        /**
         * 视频停止播放
         */
        void onVideoStopped(int position);

        /**
         * 视频播放完毕
         */
        void onVideoCompleted();
    }

    public interface OnAdClickListener {
        void onAdClick(String status, Activity activity, View view, Point downPoint, Point upPoint);
    }

    public interface OnSkipClickListener {
        void onSkipClick();
    }
}
