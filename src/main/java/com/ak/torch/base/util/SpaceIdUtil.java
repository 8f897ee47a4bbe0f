package com.ak.torch.base.util;

public final class SpaceIdUtil {
    /**
     * AppKey 转为合作方 id
     */
    public static String toAppId(String appKey) {
        return StringUtil.applyTemplate(appKey.trim(), "^ag{1}");
    }
}
