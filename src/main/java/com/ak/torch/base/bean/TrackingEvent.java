/*
 * Parses one tracking event from JSON: the type comes from "t" (-1 if absent) and the URLs from
 * the "url" array.
 */
package com.ak.torch.base.bean;

import com.ak.base.log.AkLogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报事件
 */
public final class TrackingEvent {

    /**
     * 上报类型
     */
    public int type = -1;

    public List<String> urls = new ArrayList<>();

    public TrackingEvent(JSONObject json) {
        type = json.optInt("t", -1);
        try {
            // A missing array or a bad entry is logged and stops parsing, and any URLs added so
            // far are kept.
            JSONArray array = json.getJSONArray("url");
            for (int i = 0; i < array.length(); i++) {
                urls.add(array.getString(i));
            }
        } catch (JSONException e) {
            AkLogUtils.logDevThrowable(e);
        }
    }
}
