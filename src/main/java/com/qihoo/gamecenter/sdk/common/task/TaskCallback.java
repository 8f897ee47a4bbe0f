package com.qihoo.gamecenter.sdk.common.task;

import android.content.Context;

import org.json.JSONObject;

/**
 * 接口任务的回调: onResult 收下回复, getResultJson 将其作为 JSON 读出
 */
public class TaskCallback {
    private String result;

    public void onResult(String result, Context context) {
        this.result = result;
    }

    /** 回复不是 JSON 时为 null */
    public JSONObject getResultJson() {
        try {
            return new JSONObject(result);
        } catch (Exception e) {
            return null;
        }
    }
}
