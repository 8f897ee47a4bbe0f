/*
 * Plain holder for the promoted app's package, MD5, version code, file path, name and extra JSON.
 */
package com.ak.torch.base.bean;

import org.json.JSONObject;

/**
 * 广告物料信息
 */
public final class AdMeta {

    public String appPkg;
    public String appMd5;
    public int appVersionCode;
    public String path;
    public String appName;
    public JSONObject extra;
}
