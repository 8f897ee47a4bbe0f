package com.qihoo.gamecenter.sdk.suspend.game;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 已安装游戏的信息, 取自其清单的 meta-data (gamecenter_appid)
 */
public class GameInfoProvider {

    /** 未安装或未配置 appid 时返回 null */
    public static GameInfo getGameInfo(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Object appId = info.metaData == null ? null : info.metaData.get("gamecenter_appid");
            return appId == null ? null : new GameInfo(String.valueOf(appId));
        } catch (Exception e) {
            return null;
        }
    }
}
