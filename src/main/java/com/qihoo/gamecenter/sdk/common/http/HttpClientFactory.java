package com.qihoo.gamecenter.sdk.common.http;

import android.content.Context;

import java.io.IOException;
import java.security.KeyStore;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * One Apache HTTP client for one exchange (like Android's AndroidHttpClient): http and https
 * schemes, timeouts, the caller's user agent; released when done.
 */
public class HttpClientFactory {
    private final DefaultHttpClient client;

    private HttpClientFactory(String userAgent, SSLSocketFactory sslSocketFactory, int timeout) {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, timeout);
        HttpConnectionParams.setSoTimeout(params, timeout);
        if (userAgent != null) {
            HttpProtocolParams.setUserAgent(params, userAgent);
        }
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", sslSocketFactory, 443));
        client = new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
    }

    public static HttpClientFactory create(String userAgent) {
        return new HttpClientFactory(userAgent, newSslSocketFactory(), 20000);
    }

    /** The default client; the backup one (through a preset address) waits longer. */
    public static HttpClientFactory create(String userAgent, Context context, boolean useBackup) {
        return new HttpClientFactory(userAgent, newSslSocketFactory(), useBackup ? 30000 : 20000);
    }

    /** The client for the SDK's own hosts: their certificate must name the host exactly. */
    public static HttpClientFactory createForHost(String userAgent, Context context, String host) {
        SSLSocketFactory factory = newSslSocketFactory();
        factory.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
        return new HttpClientFactory(userAgent, factory, 20000);
    }

    /** A socket factory of its own (its verifier may be changed) trusting the system's certificates. */
    private static SSLSocketFactory newSslSocketFactory() {
        try {
            return new SSLSocketFactory((KeyStore) null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public HttpParams getParams() {
        return client.getParams();
    }

    public ClientConnectionManager getConnectionManager() {
        return client.getConnectionManager();
    }

    public HttpResponse execute(HttpUriRequest request) throws IOException {
        return client.execute(request);
    }

    public void release() {
        client.getConnectionManager().shutdown();
    }

    public void close() {
        release();
    }
}
