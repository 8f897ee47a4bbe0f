/*
 * Builds cache keys whose first two characters hold a classify id, and rebuilds ads from such
 * keys. buildKey, for example, turns classifyId 3 and heartBeat 0 into "03" + md5(agKey) + "x",
 * and heartBeat 15 gives "03" + md5(agKey) + "15". parseBean reads the two-character prefix back.
 */
package com.ak.torch.core.cache2;

import android.text.TextUtils;

import com.ak.base.crypto.Md5Util;
import com.ak.torch.base.bean.BaseAd;
import com.ak.torch.core.dispatch.AdDispatcher;

import java.util.Locale;

import org.json.JSONObject;

public final class CacheKeyUtils {
    /**
     * 生成缓存key：两位分类id + agKey摘要 + 心跳（无心跳时为x）
     */
    public static String buildKey(int classifyId, String agKey, int heartBeat) {
        // "%02d" pads to at least two digits; ids from 0 to 99 survive parseBean's two-character
        // read.
        String resultString = String.format(Locale.CHINA, "%02d", classifyId);
        resultString += Md5Util.md5(agKey);
        resultString += heartBeat > 0 ? String.valueOf(heartBeat) : "x";
        return resultString;
    }

    /**
     * 根据key与json创建相应的baseAd
     */
    public static BaseAd parseBean(String agKey, JSONObject jsonObject) {
        BaseAd baseAd = null;
        try {
            if (!TextUtils.isEmpty(agKey)) {
                int classifyId = Integer.parseInt(agKey.substring(0, 2));
                baseAd = AdDispatcher.getInstance().buildAdBean(classifyId, jsonObject);
            }
        } catch (Throwable throwable) {
        }
        return baseAd;
    }
}
