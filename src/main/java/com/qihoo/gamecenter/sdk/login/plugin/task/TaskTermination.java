package com.qihoo.gamecenter.sdk.login.plugin.task;

/**
 * 登录任务结束时在主线程收到结果 (登录回复的 JSON, 失败时为 null)
 */
public interface TaskTermination {
    void onTerminate(String result);
}
