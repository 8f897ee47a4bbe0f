/*
 * Stores boolean flags that are only ever set to true, in the private preferences file
 * torch_game_dl_recorder, with a static in-memory cache in front. Both methods hold the lock only
 * around the cache, not around preference access.
 */
package com.ak.torch.download.extend;

import android.content.Context;
import android.content.SharedPreferences;

import com.ak.base.log.AkLogUtils;

import java.util.HashMap;
import java.util.Map;

public final class DownloadPrefs {

    /**
     * Only setBoolean fills this cache, so a value that getBoolean reads from preferences is read
     * again on every call until setBoolean is called for that key.
     */
    private static Map<String, Object> cache = new HashMap<>();

    private static final Object lock = new Object();

    /**
     * Returns at once if the cache already holds true. Otherwise it caches true and writes it with
     * apply, which returns before the write reaches disk. A null context logs an exception and
     * changes nothing.
     */
    public static void setBoolean(Context context, String key) {
        synchronized (lock) {
            if (cache.containsKey(key)) {
                Object obj = cache.get(key);
                if (obj instanceof Boolean && ((Boolean) obj)) {
                    return;
                }
            }
        }
        if (context == null) {
            AkLogUtils.logThrowable(new Exception("context is nul in SharedPreferencesUtils.setBoolean!"));
        } else {
            SharedPreferences sp = context.getSharedPreferences("torch_game_dl_recorder", Context.MODE_PRIVATE);
            if (sp != null) {
                synchronized (lock) {
                    cache.put(key, true);
                }
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean(key, true);
                editor.apply();
            }
        }
    }

    /**
     * A cached Boolean takes precedence. Otherwise the stored value is read, and a null context,
     * missing preferences or an absent key all return false.
     */
    public static boolean getBoolean(Context context, String key) {
        synchronized (lock) {
            if (cache.containsKey(key)) {
                Object obj = cache.get(key);
                if (obj instanceof Boolean) {
                    return (Boolean) obj;
                }
            }
        }
        if (context == null) {
            AkLogUtils.logThrowable(new Exception("context is nul in SharedPreferencesUtils.getBoolean2!"));
            return false;
        } else {
            SharedPreferences sp = context.getSharedPreferences("torch_game_dl_recorder", Context.MODE_PRIVATE);
            if (sp != null && sp.contains(key)) {
                return sp.getBoolean(key, false);
            }
        }
        return false;
    }
}
