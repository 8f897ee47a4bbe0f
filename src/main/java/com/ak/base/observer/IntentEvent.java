package com.ak.base.observer;

/**
 * 分发给观察者的事件：action 是注册时的标签，data 是事件内容（Intent、DownloadEvent...）
 */
public final class IntentEvent {

    public Object data;

    public final String action;

    public IntentEvent(Object data, String action) {
        this.data = data;
        this.action = action;
    }
}
