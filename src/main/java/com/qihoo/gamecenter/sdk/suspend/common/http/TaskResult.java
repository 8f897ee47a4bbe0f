package com.qihoo.gamecenter.sdk.suspend.common.http;

/**
 * 一次请求的结果: code 0 为成功取得回复, status 为 HTTP 状态码, content 为回复内容
 */
public class TaskResult {
    public int status = -1;
    public int code = -1;
    public String message;
    public String content;
}
