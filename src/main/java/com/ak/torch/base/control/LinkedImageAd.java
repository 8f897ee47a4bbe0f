package com.ak.torch.base.control;

import org.json.JSONObject;

/**
 * 带联动图片的开屏广告
 */
public interface LinkedImageAd {
    boolean hasLinkedImage();

    String getLinkedImage();

    JSONObject getContent();
}
