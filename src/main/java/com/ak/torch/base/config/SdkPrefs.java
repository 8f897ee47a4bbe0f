/*
 * Opens the SDK's private SharedPreferences file "torch_game_sdk_config" through the app context
 * on every call.
 */
package com.ak.torch.base.config;

import android.content.SharedPreferences;

import com.ak.base.context.AppContext;

public final class SdkPrefs {
    /**
     * 获取SharedPreferences
     */
    public static SharedPreferences getPrefs() {
        return AppContext.getContext().getSharedPreferences("torch_game_sdk_config", 0);
    }
}
