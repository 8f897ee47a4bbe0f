package com.zentero.framework.async;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/** The requests sent for each Context that are not finished yet. */
public class RequestTracker {
    private static final WeakHashMap<Context, List<RequestHandle>> requests = new WeakHashMap<Context, List<RequestHandle>>();

    public static synchronized void track(Context context, RequestHandle handle) {
        List<RequestHandle> list = requests.get(context);
        if (list == null) {
            list = new ArrayList<RequestHandle>();
            requests.put(context, list);
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).isFinished()) {
                list.remove(i);
            }
        }
        list.add(handle);
    }
}
