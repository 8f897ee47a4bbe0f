package com.zentero.framework.async;

import android.content.Context;

/** An HTTP client bound to a Context: makes requests and sends them. */
public abstract class HttpClientBase {
    protected final Context context;

    public HttpClientBase(Context context) {
        this.context = context;
    }

    abstract Object newRequest();

    abstract Object sendAsync(HttpRequest request, RequestConfig configuration);
}
