package com.ak.torch.base.util;

public final class StringUtil {
    /**
     * 按模板（正则）去掉 id 的前缀，如 "^ag{1}" 去掉开头的 "ag"
     */
    public static String applyTemplate(String id, String template) {
        return id == null ? "" : id.replaceFirst(template, "");
    }
}
