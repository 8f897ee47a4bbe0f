package com.ak.torch.core.pending;

import com.ak.torch.base.bean.AdPlacement;

import java.util.List;

/**
 * 需要初始化的平台：宽度为平台 id，spaceId 为平台的 app key
 */
public interface PendingProvider {
    List<AdPlacement> getPendingItems();
}
