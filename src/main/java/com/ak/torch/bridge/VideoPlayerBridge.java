/*
 * Turns a cached video ad, looked up by key, into a PlayerProxy for playback. Action 103004
 * checks, in order, the controller in PlayerCache, the video URL in the controller's extra JSON
 * (for file URLs, also that the file exists), and the ad bean in BeanFileCache. It stops with a
 * debug log and null at the first miss, and any exception is logged and also yields null.
 */
package com.ak.torch.bridge;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.ak.base.log.AkLogUtils;
import com.ak.torch.base.bean.BaseAd;
import com.ak.torch.base.control.PlayerController;
import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.core.cache2.BeanFileCache;
import com.ak.torch.videoplayer.PlayerCache;
import com.ak.torch.videoplayer.PlayerProxy;
import com.ak.torch.videoplayer.PlayerConstants;

import java.io.File;
import java.net.URI;

public class VideoPlayerBridge implements BridgeObject {

    private static volatile VideoPlayerBridge instance = null;

    private VideoPlayerBridge() {
    }

    public static VideoPlayerBridge getInstance() {
        if (instance == null) {
            synchronized (VideoPlayerBridge.class) {
                if (instance == null) {
                    instance = new VideoPlayerBridge();
                }
            }
        }
        return instance;
    }

    @Override
    public Object invoke(int action, Object... objects) {
        // These reads happen before the switch, so every action, even an unknown one, needs at
        // least three arguments, with a String at index 1 and a boolean at index 2; a null at
        // index 2 throws on unboxing.
        String key = (String) objects[1];
        boolean onlyReady = (boolean) objects[2];

        switch (action) {
            case 103004:
                try {

                    PlayerController controller = PlayerCache.get(key);
                    if (null == controller) {
                        AkLogUtils.logDebug("the key:" + key + " no ad cache");
                        return null;
                    }

                    String url = controller.getExtraJson().optString(PlayerConstants.KEY_VIDEO, "");
                    if (TextUtils.isEmpty(url)) {
                        AkLogUtils.logDebug("the key:" + key + " no video");
                        return null;
                    } else if (url.startsWith(PlayerConstants.PREFIX_FILE) && !new File(URI.create(url)).exists()) {
                        AkLogUtils.logDebug("the key:" + key + "no video file\n" + url);
                        return null;
                    }

                    BaseAd ad = BeanFileCache.loadBean(key);
                    if (null == ad) {
                        AkLogUtils.logDebug("the key:" + key + " no bean cache");
                        return null;
                    }

                    // The ad type comes from the cached bean's config; a null config throws
                    // NullPointerException, which the catch below logs.
                    return new PlayerProxy((Activity) objects[0], controller, onlyReady, ad.getConfig().getAdType());
                } catch (Throwable e) {
                    AkLogUtils.logDebug("the key:" + key + " exception\n" + Log.getStackTraceString(e));
                }
                break;
        }

        return null;
    }
}
