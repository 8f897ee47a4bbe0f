package com.qihoo.gamecenter.sdk.common.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/** Reading Apache HTTP replies: bodies (gzip undone), text, cookies; and request urls. */
public class HttpUtils {

    /** The entity's body, unzipped when the server sent it gzip-encoded. */
    public static InputStream getContentStream(HttpEntity entity) throws IOException {
        InputStream in = entity.getContent();
        Header encoding = entity.getContentEncoding();
        if (encoding != null && encoding.getValue().toLowerCase().contains("gzip")) {
            in = new GZIPInputStream(in);
        }
        return in;
    }

    public static byte[] getContent(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static String readString(InputStream in) throws IOException {
        return new String(getContent(in), "UTF-8");
    }

    /** The url with the characters a request line can't hold (spaces, |) escaped. */
    public static String formatUrl(String url) {
        return url.trim().replace(" ", "%20").replace("|", "%7C");
    }

    /** The name=value part of each Set-Cookie header. */
    public static String[] getSetCookies(HttpResponse response) {
        Header[] headers = response.getHeaders("Set-Cookie");
        String[] cookies = new String[headers.length];
        for (int i = 0; i < headers.length; i++) {
            cookies[i] = headers[i].getValue().split(";", 2)[0].trim();
        }
        return cookies;
    }
}
