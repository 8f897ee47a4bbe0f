package com.qihoo.gamecenter.sdk.common.util;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class HttpPoster {
    /**
     * Every result has a status code and text. Failures give -1 and "".
     */
    private static String logTag = "QHttp";

    public static class HttpResult {
        public int statusCode = -1;
        public String strResult = "";
    }

    /**
     * HTTP POST client that returns status and response text in an HttpResult and never throws.
     * post writes the body with 3-second connect and read timeouts. It reads the response text
     * from the input stream for status 200, 201 or 202 and from the error stream otherwise. Any
     * failure yields status -1 and empty text, and the connection is always disconnected.
     */
    private static TrustManager[] trustAllManagers = new TrustManager[]{new X509TrustManager() {

        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }

        public void checkClientTrusted(X509Certificate[] arg0, String arg1) {
        }

        public void checkServerTrusted(X509Certificate[] arg0, String arg1) {
        }
    }};

    @SuppressWarnings("resource")
    private static String readStream(InputStream is) {
        String r = "";
        try {

            StringBuilder builder = new StringBuilder();
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(is));
            String line = "";
            // Lines are joined without separators, so a body of "a\nb" becomes "ab". A null stream
            // causes an exception that is caught, giving "".
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }

            r = builder.toString();

        } catch (Exception ex) {

        }

        return r;
    }

    public static HttpResult post(String postUrl, String json) {
        HttpResult result = new HttpResult();
        HttpURLConnection conn = null;
        try {
            URL u = new URL(postUrl);
            conn = (HttpURLConnection) u.openConnection();
            conn.setConnectTimeout(3000);
            conn.setRequestProperty("Content-Type","text/plain;charset=UTF-8");
            conn.setReadTimeout(3000);
            conn.setInstanceFollowRedirects(true);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestMethod("POST");
            BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new BufferedOutputStream(conn.getOutputStream())));
            out.write(json);
            // Pushes the buffered body to the connection before getResponseCode, which is what
            // sends the request and waits for a reply.
            out.flush();
            int statusCode = conn.getResponseCode();
            // getResponseCode gives -1 when the reply is not valid HTTP, so statusCode keeps its
            // default -1.
            if (statusCode == -1) {
                result.strResult = "";
                return result;
            }
            Logger.debug(logTag, "ex: statusCode" + statusCode);
            result.statusCode = statusCode;
            String strResult = "";
            try {
                InputStream is;
                // Only these three codes read the normal stream. Any other code, even 204, reads
                // getErrorStream, which can be null, so readStream returns "".
                if (statusCode == 200 || statusCode == 201 || statusCode == 202) {
                    is = conn.getInputStream();
                } else {
                    is = conn.getErrorStream();
                }
                Logger.debug(logTag, "ex: is:" + is);
                strResult = readStream(is);
                Logger.debug(logTag, "result:" + strResult);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.debug(logTag, "ex: " + e.toString());
            }
            result.strResult = strResult;
        } catch (Exception ex) {
            Logger.debug(logTag, "ex: " + ex.toString());
            result.statusCode = -1;
            result.strResult = "";
        } finally {
            if (conn != null) {
                // Runs on every path, including the early return for status -1.
                conn.disconnect();
            }
        }
        return result;
    }


}
