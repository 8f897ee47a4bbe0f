package com.ak.torch.base.helper;

import java.util.UUID;

public final class KeyGenerator {
    /**
     * 已加载广告的唯一 key
     */
    public static String newKey() {
        return UUID.randomUUID().toString();
    }
}
