package com.qihoo.net.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Hands out the one OkHttpClient the SDK's requests share (its connection pool and threads).
 */
public class OkHttpProvider {
    private static OkHttpClient client;

    public synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }
}
