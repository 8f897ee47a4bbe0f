package com.ak.torch.base.bean;

/**
 * 广告的组件信息（zht_info）
 */
public final class AdExtInfo {
    public int componentType;
    public String phoneNum;
}
