package com.ak.torch.core.data;

import com.ak.base.storage.JsonFileCache;
import com.ak.torch.base.config.SdkPaths;

import org.json.JSONObject;

public class DataRequest extends JsonFileCache {



    @Override
    protected int storageMode() {
        return 3;
    }

    @Override
    protected String getDirectory() {
        return SdkPaths.getUnactiveTkDir();
    }

    @Override
    protected String defaultKey() {
        return DataRequest.class.getSimpleName().toLowerCase();
    }

    @Override
    protected Object fromJson(JSONObject jsonObject) {
        return null;
    }

    @Override
    protected JSONObject toJson(Object o) {
        return null;
    }

    @Override
    protected String keyOf(Object o) {
        return (String)o;
    }

}
