package com.ak.torch.shell.base;

import org.json.JSONArray;

/**
 * 广告位：宿主按广告位 id 创建
 */
public class TorchAdSpace {
    private String mAdSpaceId;
    private int mAdNum;
    private JSONArray mSizes;
    private JSONArray mAdInfoTypes;
    private JSONArray mTestIds;
    private JSONArray mKeyWorkds;
    private String mPageChannel;

    public TorchAdSpace(String adSpaceId) {
        mAdSpaceId = adSpaceId;
    }

    public String getmAdSpaceId() {
        return mAdSpaceId;
    }

    public int getmAdNum() {
        return mAdNum;
    }

    public JSONArray getmSizes() {
        return mSizes;
    }

    public JSONArray getmAdInfoTypes() {
        return mAdInfoTypes;
    }

    public JSONArray getmTestIds() {
        return mTestIds;
    }

    public JSONArray getmKeyWorkds() {
        return mKeyWorkds;
    }

    public String getmPageChannel() {
        return mPageChannel;
    }
}
