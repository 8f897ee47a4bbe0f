package com.ak.torch.core.control;

import com.ak.torch.common.base.ActionCallBack;

import org.json.JSONObject;

/**
 * 在主线程把点击动作交给宿主的回调
 */
final class ReportRunnable implements Runnable {
    private final ActionCallBack callBack;
    private final int actionType;
    private final JSONObject json;

    ReportRunnable(ActionCallBack callBack, int actionType, JSONObject json) {
        this.callBack = callBack;
        this.actionType = actionType;
        this.json = json;
    }

    @Override
    public final void run() {
        if (callBack != null) {
            callBack.onActionCallBack(actionType, json);
        }
    }
}
