/*
 * Parses the config JSON into a list of app keys and a map from ad space id to its platforms. A
 * missing appkeys or adspaces section throws, and ConfigStorage then discards the whole config. A
 * bad single ad space or platform entry is only skipped. Platforms are also dropped when their
 * brand-bound id does not match the device, or when DislikeFilter reports them disliked for that
 * ad space.
 */
package com.ak.torch.strategy.config;

import com.ak.base.log.AkLogUtils;
import com.ak.base.utils.DeviceInfo;
import com.ak.torch.core.dislike.DislikeFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigParser {
    private JSONObject config;
    private List<AppKey> appKeys;
    private HashMap<String, List<AdPlatform>> adSpaces;

    public ConfigParser(JSONObject config) throws JSONException {
        this.config = config;
        // A null config leaves both results null.
        if(this.config != null) {
            appKeys = parseAppKeys();
            adSpaces = parseAdSpaces();
        }
    }

    private List<AppKey> parseAppKeys() throws JSONException {
        JSONArray jsonArray = this.config.optJSONArray("appkeys");
        List<AppKey> appKeyList = new ArrayList<AppKey>();
        // An absent or empty appkeys array fails the whole parse.
        if (jsonArray == null || jsonArray.length() <= 0) {
            throw new JSONException("\u914d\u7f6e\u6587\u4ef6\uff0cappkeys\u7f3a\u5931");
        }

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject adSpaObj = jsonArray.optJSONObject(i);
            // Entries that are null or empty objects are skipped instead of failing the parse.
            if (adSpaObj != null && adSpaObj.keys().hasNext()) {
                AppKey key = new AppKey(adSpaObj);
                appKeyList.add(key);
            }
        }

        return appKeyList;
    }

    /**
     * 从json文件中对所有的广告位数据进行解析
     * 
     * @return 所有广告位的信息
     * @throws JSONException JSONException
     */
    private HashMap<String, List<AdPlatform>> parseAdSpaces() throws JSONException {
        JSONArray adSpaJsArray = this.config.optJSONArray("adspaces");
        // isNull(0) is also true for an empty array, so an empty adspaces array fails too.
        if (adSpaJsArray == null || adSpaJsArray.isNull(0)) {
            throw new JSONException("\u914d\u7f6e\u6587\u4ef6\uff0cadspaces\u7f3a\u5931");
        }

        HashMap<String, List<AdPlatform>> adSpaces = new HashMap<>();
        // Only the first array element is read. It is an object whose keys are ad space ids.
        JSONObject adSpaMap = adSpaJsArray.optJSONObject(0);
        Iterator<String> iterator = adSpaMap.keys();
        while (iterator.hasNext()) {
            String adSpaceId = iterator.next();
            try {
                // An ad space that throws is left out of the map, so getAdSpaceList reports it as
                // empty.
                List<AdPlatform> value = parseAdSpace(adSpaceId, adSpaMap.optJSONObject(adSpaceId));
                adSpaces.put(adSpaceId, value);
            } catch (JSONException e) {
                // Nothing to do here!
            }
        }

        return adSpaces;
    }

    private static List<AdPlatform> parseAdSpace(String adSpaceId, JSONObject jsonObject) throws JSONException {
        if (jsonObject == null || !jsonObject.keys().hasNext()) {
            throw new JSONException("\u914d\u7f6e\u6587\u4ef6\u805a\u5408\u5e7f\u544a\u4f4d\u7f3a\u5931");
        }

        // Defaults to -1 when absent, and is copied onto every platform of this ad space.
        int adCount = jsonObject.optInt("adcount", -1);

        JSONArray listObject = jsonObject.optJSONArray("list");
        // A missing list fails the ad space. An empty list yields an empty platform list that is
        // still stored.
        if (listObject == null) {
            throw new JSONException("\u914d\u7f6e\u6587\u4ef6\u805a\u5408\u5e7f\u544a\u4f4d\u7f3a\u5931");
        }

        List<AdPlatform> sspList = new ArrayList<AdPlatform>();
        for (int i = 0; i < listObject.length(); i++) {
            try {
                // Invalid entries throw from the constructor and are skipped by the catch below.
                AdPlatform adPlatform = new AdPlatform(listObject.optJSONObject(i));
                boolean passed = true;
                int plId = adPlatform.getPlId();
                String brand = DeviceInfo.getBrand();
                // Platform ids 4, 7 and 5 are kept only on a device whose brand matches the fixed
                // name, ignoring case. PlatformListProvider applies the same rule to app keys.
                switch (plId){
                    case 4:
                        if(!brand.equalsIgnoreCase("OPPO")) {
                            AkLogUtils.logDebug("filter OPPO:" + brand);
                            passed = false;
                        }
                        break;
                    case 7:
                        if(!brand.equalsIgnoreCase("vivo")){
                            AkLogUtils.logDebug("filter vivo:" + brand);
                            passed = false;
                        }
                        break;
                    case 5:
                        if(!brand.equalsIgnoreCase("xiaomi")){
                            AkLogUtils.logDebug("filter xiaomi:" + brand);
                            passed = false;
                        }
                        break;
                    default:
                        break;
                }

                // Platforms that pass get the ad space's ad count and key.
                if(passed && !DislikeFilter.getInstance().isDisliked("", adPlatform.getPlId(), adSpaceId)) {
                    adPlatform.setAdCount(adCount);
                    adPlatform.setAdSpaceKey(adSpaceId);
                    sspList.add(adPlatform);
                }
            } catch (JSONException e) {
                // Nothing to do here
            }
        }

        return sspList;
    }

    public List<AppKey> getAppKeys(){
        return appKeys;
    }

    public HashMap<String, List<AdPlatform>> getAdSpaces(){
        return adSpaces;
    }
}
