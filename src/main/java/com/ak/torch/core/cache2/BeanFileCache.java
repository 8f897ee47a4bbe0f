/*
 * Stores ads by their config unique key in two levels: a process-wide ConcurrentHashMap and one
 * file per key under the ad bean directory. saveBean writes to both levels, while updateBean
 * replaces only the memory entry when one exists and otherwise falls back to saveBean. loadBean
 * checks memory first, then reads the file and rebuilds the ad through CacheKeyUtils.parseBean.
 * That parser takes the classify id from the key's first two characters, so reloading from disk
 * works only for keys in that format.
 */
package com.ak.torch.core.cache2;

import android.text.TextUtils;

import com.ak.base.storage.FileUtils;
import com.ak.base.utils.TimeUtil;
import com.ak.torch.base.bean.BaseAd;
import com.ak.torch.base.config.SdkPaths;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BeanFileCache {
    /**
     * Static and shared by every caller in the process; nothing shown here removes entries.
     */
    private static ConcurrentHashMap<String, BaseAd> cache = new ConcurrentHashMap();

    public static void cacheBean(BaseAd baseAd) {
        if (baseAd != null) {
            // ConcurrentHashMap rejects null keys, so a null unique key makes this put throw.
            cache.put(baseAd.getConfig().getUniqueKey(), baseAd);
        }
    }

    public static void saveBean(BaseAd baseAd) {
        if (baseAd != null) {
            // The class lock serialises saves with each other and with the replace in updateBean.
            synchronized (BeanFileCache.class) {
                cacheBean(baseAd);
                try {
                    String keyString = baseAd.getConfig().getUniqueKey();
                    // With an empty key the ad still stays in memory (cacheBean above), but no
                    // file is written.
                    if (!TextUtils.isEmpty(keyString) && baseAd != null) {
                        File file = new File(SdkPaths.getAdBeanDir() + keyString);
                        FileUtils.createFile(file);
                        file.setLastModified(TimeUtil.currentTimeMillis());
                        FileUtils.writeFile(file, baseAd.getJson().toString());
                    }
                }catch (IOException e){
                    // ignore
                }
            }
        }
    }

    public static void updateBean(BaseAd baseAd) {
        if (baseAd != null) {
            if (cache.containsKey(baseAd.getConfig().getUniqueKey())) {
                synchronized (BeanFileCache.class) {
                    // Only memory is updated here; any file written earlier keeps its older JSON
                    // until saveBean runs again.
                    cache.replace(baseAd.getConfig().getUniqueKey(), baseAd);
                }
            } else {
                saveBean(baseAd);
            }
        }
    }

    public static BaseAd loadBean(String agKeyString) {
        BaseAd baseAd = null;
        if (!TextUtils.isEmpty(agKeyString)) {
            if (cache.containsKey(agKeyString)) {
                baseAd = cache.get(agKeyString);
            } else {
                try {
                    if (!TextUtils.isEmpty(agKeyString)) {
                        File file = new File(SdkPaths.getAdBeanDir() + agKeyString);
                        if (file.exists()) {
                            String jsonString = FileUtils.readFile(file);
                            if (!TextUtils.isEmpty(jsonString)) {
                                baseAd = CacheKeyUtils.parseBean(agKeyString, new JSONObject(jsonString));
                            }
                        }
                    }

                    // Only a successful parse is cached, so a missing or unparseable file returns
                    // null and is read again on the next call.
                    if (baseAd != null) {
                        cacheBean(baseAd);
                    }
                } catch (IOException | JSONException e) {
                    // ignore
                }
            }
        }
        return baseAd;
    }
}
