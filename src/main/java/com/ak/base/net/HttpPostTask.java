/*
 * POST variant of HttpTask whose configuration step also writes the body, so the upload happens
 * while HttpTask.run opens and configures the connection, before it asks for the response code.
 */
package com.ak.base.net;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

import com.ak.base.storage.IoUtils;

/**
 * Http Post
 */

public final class HttpPostTask extends HttpTask {

    public HttpPostTask(HttpRequest request) {
        super(request);
    }

    @Override
    protected final HttpURLConnection configureConnection(HttpURLConnection connection) throws IOException {
        connection.setRequestMethod("POST");
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        // Zero picks the default chunk size, so the body is streamed without a fixed
        // Content-Length.
        connection.setChunkedStreamingMode(0);
        // Shared headers must be set here, before getOutputStream below, because request
        // properties can no longer be changed once the connection starts sending.
        super.configureConnection(connection);
        if ((request.getBody() != null) && (request.getBody().length > 0)) {
            OutputStream outputStream;
            if (request.isGzipBody()) {
                connection.setRequestProperty("Content-Encoding", "gzip");
                outputStream = new GZIPOutputStream(connection.getOutputStream());
            } else {
                outputStream = new BufferedOutputStream(connection.getOutputStream());
            }
            outputStream.write(request.getBody());
            outputStream.flush();
            // Closing the gzip stream writes its trailer, which flush alone does not; closing the
            // wrapper also closes the connection's output stream.
            IoUtils.closeQuietly(outputStream);
        }
        return connection;
    }

    @Override
    protected final HttpURLConnection openConnection() throws IOException {
        URL url = new URL(request.getUrl());
        return url.getProtocol().equalsIgnoreCase("HTTPS")
                ? (HttpsURLConnection) url.openConnection()
                : (HttpURLConnection) url.openConnection();
    }

}
