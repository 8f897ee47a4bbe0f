package com.qihoo.net.http.response;

import java.io.IOException;

/**
 * One request's outcome: the url asked, the session key it was signed with, the reply's data and
 * code (0: success; else the server's error_code or the HTTP status), or the exception that stopped it.
 */
public class ResponseData {
    public String url;
    public String key;
    public String data;
    public int code = -1;
    public IOException exception;

    public boolean isSuccess() {
        return exception == null && code == 0;
    }
}
