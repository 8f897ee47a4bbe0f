/*
 * Receives a load's raw JSON, its parsed ads, or an error code with a tag.
 */
package com.ak.torch.base.request;

import com.ak.torch.base.bean.BaseAd;

import java.util.List;

import org.json.JSONObject;

public interface AdLoadListener {

    void onJsonLoaded(JSONObject json);

    void onAdsLoaded(List<BaseAd> ads);

    void onError(int code, String tag);
}
