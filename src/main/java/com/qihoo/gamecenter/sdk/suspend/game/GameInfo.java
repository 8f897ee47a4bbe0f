package com.qihoo.gamecenter.sdk.suspend.game;

public class GameInfo {
    private final String appId;

    public GameInfo(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
