package com.qihoo.sdkplugging.download;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.Iterator;

/** The settings the plugin config carries (its "prefs"), kept in the app's preferences. */
public class PluginPrefs {
    private static final String NAME = "sdk_plugin_prefs";

    public static void save(Context context, JSONObject prefs) {
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
        for (Iterator<String> keys = prefs.keys(); keys.hasNext(); ) {
            String key = keys.next();
            editor.putString(key, prefs.optString(key));
        }
        editor.apply();
    }

    public static String get(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, null);
    }
}
