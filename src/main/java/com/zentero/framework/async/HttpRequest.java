package com.zentero.framework.async;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** One GET of a url, run on a client's thread; keeps the reply's body (null when it failed). */
public class HttpRequest implements Runnable {
    private final String url;
    private volatile boolean finished;
    private volatile String response;

    public HttpRequest(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            response = out.toString("UTF-8");
        } catch (IOException e) {
            response = null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            finished = true;
        }
    }

    public boolean isFinished() {
        return finished;
    }

    public String getResponse() {
        return response;
    }
}
