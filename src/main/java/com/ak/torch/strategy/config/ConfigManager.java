/*
 * Reads the stored, parsed config through its own ConfigStorage and exposes per-ad-space platform
 * lists and app keys. It returns empty lists when nothing has been parsed yet. saveContent writes
 * raw content back to storage.
 */
package com.ak.torch.strategy.config;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ConfigManager {

    private ConfigStorage store;

    public ConfigManager(){
        store = new ConfigStorage();
    }

    public void saveContent(String content){
        store.saveFileContent(content);
    }

    public List<AdPlatform> getAdSpaceList(@NonNull String adSpaceId) {
        ConfigParser parser = store.getParsedConfig();
        if(parser == null){
            return new ArrayList<AdPlatform>();
        }

        HashMap<String, List<AdPlatform>> list = parser.getAdSpaces();

        if(list == null){
            return new ArrayList<AdPlatform>();
        }

        // This is the list held by the parsed config, not a copy, so sorting it in the dispatchers
        // reorders the cached list.
        List<AdPlatform> adSpaceList = list.get(adSpaceId);
        if(adSpaceList == null){
            adSpaceList = new ArrayList<AdPlatform>();
        }

        for (AdPlatform adPlatform : adSpaceList) {
            adPlatform.setAdSpaceKey(adSpaceId); // 记录所属的聚合广告位ID
        }

        return adSpaceList;
    }

    public List<AppKey> getAppKeys() {
        ConfigParser parser = store.getParsedConfig();

        if(parser == null){
            return new ArrayList<AppKey>();
        }

        return parser.getAppKeys();
    }
}
