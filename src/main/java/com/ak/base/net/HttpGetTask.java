/*
 * GET variant of HttpTask: opening builds the URL and sends any request body as a query string,
 * and configuring sets the method before the shared header and timeout setup.
 */
package com.ak.base.net;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * Http请求get实现
 */

public class HttpGetTask extends HttpTask {


    public HttpGetTask(HttpRequest request) {
        super(request);
    }

    @Override
    protected final HttpURLConnection configureConnection(HttpURLConnection connection) throws IOException {
        connection.setRequestMethod("GET");
        return super.configureConnection(connection);
    }

    /**
     * 建立connection，如果是https则返回HttpsURLConnection
     */
    @Override
    protected final HttpURLConnection openConnection() throws IOException {
        URL url;
        if ((request.getBody() != null) && (request.getBody().length > 0)) {
            url = new URL(request.getUrl() + "?" + new String(request.getBody()));
        } else {
            url = new URL(request.getUrl());
        }
        return url.getProtocol().equalsIgnoreCase("HTTPS")
                ? (HttpsURLConnection) url.openConnection()
                : (HttpURLConnection) url.openConnection();
    }

}
