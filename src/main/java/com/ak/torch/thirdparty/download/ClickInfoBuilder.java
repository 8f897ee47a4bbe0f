package com.ak.torch.thirdparty.download;

import android.graphics.Point;
import android.view.View;

import com.ak.torch.base.bean.BaseAd;
import com.ak.torch.core.track.BaseTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 第三方下载地址：把点击区域与坐标填入地址的宏
 */
public final class ClickInfoBuilder {
    private List<String> ids = new ArrayList<>();
    private Map<String, Object> params = new HashMap<>();

    public final ClickInfoBuilder setIds(List<String> ids) {
        this.ids = ids;
        return this;
    }

    public final ClickInfoBuilder setClickInfo(BaseAd ad, View view, Point downPoint, Point upPoint) {
        params.put("__WIDTH__", view == null ? 0 : view.getWidth());
        params.put("__HEIGHT__", view == null ? 0 : view.getHeight());
        params.put("__DOWN_X__", downPoint == null ? -999 : downPoint.x);
        params.put("__DOWN_Y__", downPoint == null ? -999 : downPoint.y);
        params.put("__UP_X__", upPoint == null ? -999 : upPoint.x);
        params.put("__UP_Y__", upPoint == null ? -999 : upPoint.y);
        return this;
    }

    public final List<String> build() {
        List<String> urls = new ArrayList<>(ids);
        BaseTracker.replaceParams(urls, params);
        return urls;
    }
}
