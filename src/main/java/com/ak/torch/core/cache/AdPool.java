/*
 * Holds a synchronized list of ads without duplicates and hands them out in round-robin order. A
 * cursor advances on each next() call and wraps to the start when it passes the end.
 */
package com.ak.torch.core.cache;

import com.ak.torch.base.bean.BaseAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * - - - - - - 广告缓存池，按顺序轮询取出广告 - - - - -
 */

public final class AdPool {
    private List<BaseAd> items = Collections.synchronizedList(new ArrayList<>());
    private int index = 0;

    public final List<BaseAd> getItems() {
        if (items == null) {
            items = Collections.synchronizedList(new ArrayList<>());
        }
        return items;
    }

    public final void addItem(BaseAd ad) {
        if (items == null) {
            items = Collections.synchronizedList(new ArrayList<>());
        }
        // Duplicates are found with contains, which uses equals, so an equal ad is not added a
        // second time.
        if (!items.contains(ad)) {
            items.add(ad);
        }
    }

    public final void removeItem(BaseAd ad) {
        if (items != null && items.size() > 0) {
            items.remove(ad);
        }
    }

    /**
     * With three ads, the calls return ads 0, 1 and 2, leaving index at 3; the next call resets it
     * and returns ad 0. An empty list gives null. If the list shrinks between the size check and
     * get, the exception is caught and null is returned.
     */
    public final BaseAd next() {
        BaseAd ad;
        try {
            if (items != null && items.size() > 0) {
                if (index < 0 || index >= items.size()) {
                    index = 0;
                }
                if (index < items.size()) {
                    ad = items.get(index++);
                } else {
                    index = 0;
                    ad = items.get(0);
                }
            } else {
                ad = null;
            }
        } catch (IndexOutOfBoundsException e) {
            ad = null;
        }
        return ad;
    }
}
