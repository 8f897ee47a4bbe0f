package com.zentero.framework.async;

import android.content.Context;

/** Base of the helpers that set up a client for a Context. */
public class ClientBuilder {
    protected final Context context;

    public ClientBuilder(Context context) {
        this.context = context;
    }
}
