package com.ak.torch.common.base;

import org.json.JSONObject;

/**
 * 原生广告点击的回调（主线程）
 */
public interface ActionCallBack {
    void onActionCallBack(int actionType, JSONObject json);
}
