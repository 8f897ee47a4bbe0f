// Stand-in for the absent vivo SDK platform module's VivoNativeRequestAdapter: its network is not here, so a request reports no ad.
package com.ak.torch.plvivosdk.adapter.req;

import android.content.Context;

import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.core.request2.AdLoaderCallback;

import stubs.platform.NoAdAdapter;

public class VivoNativeRequestAdapter extends NoAdAdapter {
    public VivoNativeRequestAdapter(Context context, AdRequest request, AdLoaderCallback callback) {
        super(7, callback);
    }
}
