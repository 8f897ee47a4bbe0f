package com.ak.torch.core.dislike;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 用户关闭（不喜欢）的广告：关闭全部（4）时屏蔽该广告位上的平台，其余屏蔽该广告
 */
public final class DislikeFilter {
    private static final DislikeFilter instance = new DislikeFilter();
    private final Set<String> ads = Collections.synchronizedSet(new HashSet<String>());
    private final Set<String> platforms = Collections.synchronizedSet(new HashSet<String>());

    public static DislikeFilter getInstance() {
        return instance;
    }

    public final void recordEvent(int code, String adId, int plId, String spaceId) {
        if (code == 4) {
            platforms.add(plId + "_" + spaceId);
        } else {
            ads.add(adId);
        }
    }

    public final boolean isDisliked(String adId, int plId, String spaceId) {
        return ads.contains(adId) || platforms.contains(plId + "_" + spaceId);
    }
}
