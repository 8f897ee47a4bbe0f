// Stand-in for the absent OPPO SDK platform module's OppoNativeRequestAdapter: its network is not here, so a request reports no ad.
package com.ak.torch.plopposdk.adapter.req;

import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.core.request2.AdLoaderCallback;

import stubs.platform.NoAdAdapter;

public class OppoNativeRequestAdapter extends NoAdAdapter {
    public OppoNativeRequestAdapter(AdRequest request, AdLoaderCallback callback) {
        super(4, callback);
    }
}
