package com.ak.torch.core.uninstall;

import com.ak.base.log.AkLogUtils;
import com.ak.base.storage.JsonPreferences;
import com.ak.torch.base.config.SdkPaths;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 已下载未安装的 apk，按包名存放
 */
public final class UninstallApkList {
    private static final JsonPreferences store = new JsonPreferences(SdkPaths.getSharedDir(), "uninstall_apk");

    public static synchronized Map<String, JSONObject> getMap() {
        Map<String, JSONObject> map = new HashMap<>();
        JSONObject all = store.loadAll();
        Iterator<String> keys = all.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONObject item = all.optJSONObject(key);
            if (item != null) {
                map.put(key, item);
            }
        }
        return map;
    }

    public static synchronized void add(UninstallApk apk) {
        try {
            store.loadAll().put(apk.key, apk.toJson());
            store.save();
        } catch (Throwable t) {
            AkLogUtils.logDevThrowable(t);
        }
    }

    public static synchronized void remove(String pkg) {
        store.loadAll().remove(pkg);
        store.save();
    }

    public static synchronized void removeAll(Set<String> pkgs) {
        for (String pkg : pkgs) {
            store.loadAll().remove(pkg);
        }
        store.save();
    }
}
