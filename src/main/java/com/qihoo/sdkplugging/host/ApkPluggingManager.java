package com.qihoo.sdkplugging.host;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.StatReporter;
import com.qihoo.sdkplugging.download.PluginPrefs;

import java.util.HashMap;

/**
 * The plugin host's state: why the last plugin init failed, its statistics events, and the real-name
 * setting from the plugin config's prefs (pay_smz_code: 0 none, 1 first login, 2 every login, 3 every
 * login, not skippable).
 */
public class ApkPluggingManager {
    private static final ApkPluggingManager INSTANCE = new ApkPluggingManager();
    private static volatile String initErrorInfo;

    public static ApkPluggingManager getInstance() {
        return INSTANCE;
    }

    public static void setInitErrorInfo(String info) {
        initErrorInfo = info;
    }

    public void eventToHostQHStat(Context context, String event, HashMap<String, String> params) {
        StatReporter.report(context, event, params);
    }

    public int getPaySMZcode() {
        Context context = StatReporter.getContext();
        String code = context == null ? null : PluginPrefs.get(context, "pay_smz_code");
        try {
            return code == null ? 0 : Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
