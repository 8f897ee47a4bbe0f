/*
 * Receiving side of the bridge. invoke switches on a method id and calls the matching method on
 * the PlayerView built in the constructor. adType 3 builds a NativePlayer and adType 7 a
 * SplashPlayer. Any other type leaves player null, so every id then returns null or does nothing.
 * The destroy id also sets player to null.
 */
package com.ak.torch.videoplayer;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.ak.base.log.AkLogUtils;
import com.ak.torch.base.control.PlayerController;
import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.videoplayer.manager.PlayerView;
import com.ak.torch.videoplayer.nativeplayer.NativePlayer;
import com.ak.torch.videoplayer.splash.SplashPlayer;

/**
 * SDK内部逻辑接口
 */

public class PlayerProxy implements BridgeObject {

    /**
     *  Player实例
     */
    private PlayerView player = null;

    /**
     * controller.getKey() is read only for the log line when the ad type is unsupported.
     */
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public
    PlayerProxy(Activity activity, PlayerController controller, boolean needSkip, int adType) {
        switch (adType) {
            case 3:
                this.player = new NativePlayer(activity, controller, needSkip);
                break;
            case 7:
                this.player = new SplashPlayer(activity, controller, needSkip);
                break;
            default:
                AkLogUtils.logDebug("Unsupport ad type:" + controller.getKey() + "type: "+ adType);
                break;
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public Object
    invoke(int methodId, Object... args) {

        // Every incoming id is logged before it is handled.
        AkLogUtils.logDebug("invoke:" + methodId);

        switch (methodId) {
            case 77001:
                // Returns the PlayerView itself, null included; TorchVideoAdPlayer.getUI casts it
                // to View.
                return this.player;

            case 77002:
                if (this.player != null) {
                    return this.player.getStatus();
                }
                break;

            case 77003:
                if (this.player != null) {
                    this.player.buffer();
                }
                break;

            case 77004:
                if (this.player != null) {
                    // Needs args[0] to be a Boolean; it is unboxed here.
                    this.player.play((boolean) args[0]);
                }
                break;

            case 77005:
                if (this.player != null) {
                    this.player.continuePlay((boolean) args[0]);
                }
                break;

            case 77006:
                if (this.player != null) {
                    this.player.pause();
                }
                break;

            case 77007:
                if (this.player != null) {
                    this.player.stop();
                }
                break;

            case 77008:
                if (this.player != null) {
                    this.player.full();
                }
                break;

            case 77009:
                if (this.player != null) {
                    this.player.restore();
                }
                break;

            case 77010:
                if (this.player != null) {
                    this.player.destroy();
                    // Once player is null, every later id takes the no-player path.
                    this.player = null;
                }
                break;

            case 77011:
                if (this.player != null) {
                    // A call with no arguments clears the callback.
                    if (args != null && args.length > 0) {
                        this.player.setCallback((BridgeObject) args[0]);
                    } else {
                        this.player.setCallback(null);
                    }
                }
                break;

            case 77012:
                if (this.player != null) {
                    return this.player.isFull();
                }
                break;

            case 77013:
                if (this.player != null) {
                    // Expects an Integer and then a Drawable, in that order.
                    this.player.replaceComponent((int) args[0], (Drawable) args[1]);
                }
                break;

            case 77014:
                if (this.player != null) {
                    if (args != null && args.length > 0) {
                        // The incoming bridge object is wrapped so the player receives a listener
                        // it can call.
                        this.player.setOnAdClickListener(new AdClickCallback((BridgeObject) args[0]));
                    } else {
                        this.player.setOnAdClickListener(null);
                    }
                }
                break;

            case 77015:
                if (this.player != null) {
                    if (args != null && args.length > 0) {
                        // Same pattern as the ad-click listener: wrap when an argument is present,
                        // clear otherwise.
                        this.player.setOnSkipClickListener(new SkipClickCallback(((BridgeObject) args[0])));
                    } else {
                        this.player.setOnSkipClickListener(null);
                    }
                }
                break;

            case 77016:
                if (this.player != null) {
                    this.player.setSound((boolean) args[0]);
                }
                break;

            case 77017:
                if (this.player != null) {
                    return this.player.getSound();
                }
                break;

            default:
                break;
        }
        // Reached by every void id, by unknown ids and by any call made without a player.
        return null;
    }
}
