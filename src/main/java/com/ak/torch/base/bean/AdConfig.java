/*
 * Holds per-request ad settings: a priority level, pass-through key/value extras, id and tag sets,
 * recommended-app fields and a JSON version flag. Each instance gets its own session id from
 * DeviceInfo.generateUuid(). The collection getters create their containers on first read, so
 * callers can add to them without null checks.
 */
package com.ak.torch.base.bean;

import com.ak.base.utils.DeviceInfo;

import java.util.HashMap;
import java.util.HashSet;

/**
 * 广告配置信息
 */
public final class AdConfig {

    /**
     * 广告源优先级
     */
    private int level = Integer.MIN_VALUE;

    /**
     * 透传的键值对
     */
    private HashMap<String, String> extras;

    private HashSet<String> ids;

    private HashSet<String> tags;

    private String sessionId;

    private String recomAppname;

    private String recomAppPkg;

    /**
     * json版本
     */
    private int version = 2;

    public AdConfig() {
        sessionId = DeviceInfo.generateUuid();
    }

    public final HashMap<String, String> getExtras() {
        if (extras == null) {
            extras = new HashMap<>();
        }
        return extras;
    }

    public final HashSet<String> getIds() {
        if (ids == null) {
            ids = new HashSet<>();
        }
        return ids;
    }

    public final HashSet<String> getTags() {
        if (tags == null) {
            tags = new HashSet<>();
        }
        return tags;
    }

    public final int getLevel() {
        return this.level;
    }

    public final int getVersion() {
        return version;
    }

    /**
     * 将json版本设为1
     */
    public final void markUpgraded() {
        // Only moves the version from its default of 2 down to 1; nothing here sets it back to 2.
        this.version = 1;
    }

    public final String getSessionId() {
        return sessionId;
    }

    public final String getRecomAppname() {
        return recomAppname;
    }

    public final String getRecomAppPkg() {
        return recomAppPkg;
    }

}
