package com.ak.torch.videoplayer;

import com.ak.torch.base.control.PlayerController;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 已加载的视频广告, 按广告key (PlayerController.getStatus()) 保存, 供打开播放器时取出
 */
public final class PlayerCache {

    private static final ConcurrentHashMap<String, PlayerController> controllers = new ConcurrentHashMap<>();

    public static void put(String key, PlayerController controller) {
        controllers.put(key, controller);
    }

    public static PlayerController get(String key) {
        return controllers.get(key);
    }
}
