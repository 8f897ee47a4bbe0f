package com.qihoo.gamecenter.sdk.common.http;

/** The messages HttpExecutor puts into its results. */
public class HttpMessages {
    public enum MessageId {
        http_req_success("请求成功"),
        http_req_fail("请求失败"),
        http_illegal_args("请求参数错误"),
        http_ssl_exception("安全连接失败，请检查系统时间"),
        http_time_out("连接超时，请检查网络"),
        http_time_out_response("服务器响应超时，请稍后重试"),
        http_io_exception("网络异常，请检查网络"),
        http_apn_wap_tips("当前为WAP接入点，请切换到NET接入点后重试");

        private final String text;

        MessageId(String text) {
            this.text = text;
        }
    }

    public static String get(MessageId id) {
        return id.text;
    }
}
