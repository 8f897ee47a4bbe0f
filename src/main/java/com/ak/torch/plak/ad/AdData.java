/*
 * Wraps one ad's JSON as a BaseAd. parseConfig turns that JSON into an AdItem tied to the request
 * info and records the JSON in the json field. getFallback serializes that JSON to text and parses
 * it back into a fresh AdData through the JSON-only constructor, returning null if the reparse
 * throws.
 */
package com.ak.torch.plak.ad;

import android.support.annotation.NonNull;

import com.ak.torch.base.bean.AdRequestInfo;
import com.ak.torch.base.bean.BaseAd;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdData extends BaseAd {

    public AdData(JSONObject json) {
        super(json);
    }

    public AdData(JSONObject adJson, @NonNull AdRequestInfo adContext) throws JSONException {
        super(adContext, adJson);
    }

    @NonNull
    @Override
    protected final AdItem parseConfig(JSONObject json) {
        AdItem ad = new AdItem(json, requestInfo);
        this.json = json;
        return ad;
    }

    @Override
    public final BaseAd getFallback() {
        AdData adData = null;
        try {
            adData = new AdData(new JSONObject(json.toString()));
        } catch (JSONException ignored) {
        }
        return adData;
    }
}
