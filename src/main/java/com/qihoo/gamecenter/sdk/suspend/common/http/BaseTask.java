package com.qihoo.gamecenter.sdk.suspend.common.http;

/**
 * 由 HttpClient 执行的接口任务, 请求结束后回到 onFinish
 */
public abstract class BaseTask {
    protected abstract void onFinish(TaskResult result);
}
