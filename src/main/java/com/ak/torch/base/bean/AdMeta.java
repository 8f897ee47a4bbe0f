package com.ak.torch.base.bean;

import org.json.JSONObject;

/**
 * 广告物料信息
 */
public final class AdMeta {

    public String url;
    public String type;
    public int version;
    public String adId;
    public String source;
    public JSONObject extra;
}
