/*
 * Builds the public video ad player for a host Activity. The three-argument method asks Core for a
 * bridge object and wraps it in a TorchVideoAdPlayer. A null activity, a null bridge object or any
 * Throwable thrown on the way all give a null result. The two-argument overload forwards with
 * needSkip set to true.
 */
package com.ak.torch.shell.player;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ak.base.log.AkLogUtils;
import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.core.Core;

/**
 * Torch 播放器对外接口入口
 */

public final class
TorchPlayer {

    /**
     * Same as the three-argument form, with needSkip set to true.
     */
    @Nullable
    public static TorchVideoAdPlayer
    getVideoAdPlayer(@NonNull Activity activity, String activId) {
        return getVideoAdPlayer(activity, activId,true);
    }

    /**
     * 获取播放器实例
     *
     * @param activity 宿主Activity
     * @return 播放器实例, 如果获取失败返回null
     */
    @Nullable
    public static TorchVideoAdPlayer
    getVideoAdPlayer(@NonNull Activity activity, String activId, boolean needSkip) {
        // Starts as null, so every path that does not reach the constructor returns null.
        TorchVideoAdPlayer torchVideoAdPlayer = null;
        try {
            if (activity == null) {
                AkLogUtils.logDebug("activity is null...");
            } else {
                // A null result here is not an error; the method simply returns null.
                BridgeObject bridgeObject = Core.getInstance().openVideoPlayer(activity, activId, needSkip);
                if (bridgeObject != null) {
                    torchVideoAdPlayer = new TorchVideoAdPlayer(bridgeObject);
                }
            }
        } catch (Throwable e) {
        }
        return torchVideoAdPlayer;
    }

}
