package com.ak.torch.core.track;

import android.view.View;

import com.ak.torch.base.bean.TrackingUrls;

import java.util.ArrayList;
import java.util.List;

/**
 * 视图可见期间每秒发送一次带序号（vx=__VIEWSEQ__）的曝光监测
 */
public final class ViewSeqTracker implements Runnable {
    private final List<String> seqUrls = new ArrayList<>();
    private View view;
    private int seq = 0;

    public ViewSeqTracker(TrackingUrls trackingUrls) {
        List<String> imp = trackingUrls.getImpressionUrls();
        if (imp != null) {
            for (String url : imp) {
                if (url.contains("vx=__VIEWSEQ__")) {
                    seqUrls.add(url);
                }
            }
        }
    }

    public final ViewSeqTracker trackView(View view) {
        this.view = view;
        if (view != null && !seqUrls.isEmpty()) {
            view.post(this);
        }
        return this;
    }

    public final void stopTrackers() {
        if (view != null) {
            view.removeCallbacks(this);
            view = null;
        }
    }

    @Override
    public final void run() {
        if (view == null) {
            return;
        }
        if (view.isShown()) {
            seq++;
            for (String url : seqUrls) {
                HttpTracker.send(url.replace("__VIEWSEQ__", String.valueOf(seq)), "", false, false, false, "", null);
            }
        }
        view.postDelayed(this, 1000L);
    }
}
