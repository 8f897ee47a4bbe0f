package com.qihoo.sdkplugging.biz.pluginconf;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The plugin config the init server gives: {"plugins":[{"id","version","url","md5","enabled","close","preload"}],
 * "prefs":{...}}.
 */
public class PluginConfig {
    /** Where the config came from (3: the init server). */
    public int from;
    public final ArrayList<PluginItem> plugins = new ArrayList<PluginItem>();
    public JSONObject prefs;

    public static class PluginItem {
        public int pluginId;
        public int pluginVersion;
        public String url;
        public String md5;
        public boolean enabled;
        public boolean close;
        public boolean preload;
        /** 1 downloading, 2 installed in the plugin folder, 3 could not be moved there, 4 download failed. */
        public int state;
    }

    /** The config, or null when the JSON is not one. */
    public static PluginConfig parse(String json, int from) {
        try {
            JSONObject o = new JSONObject(json);
            PluginConfig config = new PluginConfig();
            config.from = from;
            config.prefs = o.optJSONObject("prefs");
            JSONArray plugins = o.getJSONArray("plugins");
            for (int i = 0; i < plugins.length(); i++) {
                JSONObject p = plugins.getJSONObject(i);
                PluginItem item = new PluginItem();
                item.pluginId = p.getInt("id");
                item.pluginVersion = p.getInt("version");
                item.url = p.optString("url");
                item.md5 = p.optString("md5");
                item.enabled = p.optBoolean("enabled", true);
                item.close = p.optBoolean("close");
                item.preload = p.optBoolean("preload");
                config.plugins.add(item);
            }
            return config;
        } catch (Exception e) {
            return null;
        }
    }
}
