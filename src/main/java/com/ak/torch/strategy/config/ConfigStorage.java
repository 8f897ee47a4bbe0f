/*
 * Persists the raw config string with its save time in a JsonPreferences file, and lazily parses
 * it into a ConfigParser. The first successful parse is cached for this instance, so content saved
 * later is not re-parsed by it. A new ConfigManager gets a fresh storage that reads the latest
 * content.
 */
package com.ak.torch.strategy.config;

import android.text.TextUtils;

import com.ak.base.log.AkLogUtils;
import com.ak.base.storage.JsonPreferences;
import com.ak.base.utils.TimeUtil;

import org.json.JSONObject;

final class ConfigStorage {
    private final static String KEY_LAST_UPDATETIME = "key_last_updatetime";
    private final static String KEY_FILE_CONTENT = "key_file_content";

    private ConfigParser parsedConfig;
    private JsonPreferences profile;

    public void saveFileContent(String content){
        getStorage().putString(KEY_FILE_CONTENT, content);
        getStorage().putLong(KEY_LAST_UPDATETIME, TimeUtil.currentTimeMillis());
        getStorage().save();
    }

    public ConfigParser getParsedConfig() {
        if (parsedConfig == null) {

            // Nothing stored, or a parse failure below, returns null and leaves the cache empty,
            // so the next call tries again.
            String content = getStorage().getString(KEY_FILE_CONTENT, "");
            if (!TextUtils.isEmpty(content)) {
                try {
                    JSONObject config = new JSONObject(content);
                    parsedConfig = new ConfigParser(config);
                } catch (Throwable e) {
                    AkLogUtils.logDevThrowable(e);
                    return null;
                }
            }
        }

        return parsedConfig;
    }

    private synchronized JsonPreferences getStorage() {
        if (profile == null) {
            profile = new JsonPreferences("", "profile_" + "torch_platform");
        }
        return profile;
    }
}
