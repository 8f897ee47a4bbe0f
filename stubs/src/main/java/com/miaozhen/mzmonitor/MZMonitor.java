// Stand-in for the Miaozhen third-party tracking SDK's MZMonitor: records each tracking it is given under a new
// id (display, video) until stopped, and each click.
package com.miaozhen.mzmonitor;

import android.content.Context;
import android.view.View;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class MZMonitor {
    /** Running trackings: id → tracking url. */
    public static final Map<Long, String> TRACKING = new ConcurrentHashMap<>();
    /** Tracked clicks' urls. */
    public static final List<String> CLICKS = new CopyOnWriteArrayList<>();
    private static final AtomicLong lastId = new AtomicLong();

    private MZMonitor() {
    }

    public static long adTrackDisplay(Context context, String url, View view) {
        return track(url);
    }

    public static long adTrackVideo(Context context, String url, View view, int type) {
        return track(url);
    }

    public static void adTrackStop(Long id) {
        TRACKING.remove(id);
    }

    public static void adTrackClick(Context context, String url) {
        CLICKS.add(url);
    }

    private static long track(String url) {
        long id = lastId.incrementAndGet();
        TRACKING.put(id, url);
        return id;
    }
}
