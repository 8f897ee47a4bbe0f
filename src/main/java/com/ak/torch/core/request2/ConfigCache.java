/*
 * Placement lookup, presence check and reset used by BaseAdLoader.
 */
package com.ak.torch.core.request2;

import com.ak.torch.base.bean.AdPlacement;

public interface ConfigCache {
    boolean hasConfig(String appId);
    AdPlacement getSpaceInfo(String spaceId);
    void clear();
}
