// Stand-in for the absent GDT SDK platform module's GdtSdkNativeRequestAdapter: its network is not here, so a request reports no ad.
package com.ak.torch.plgdtsdk.adapter.req;

import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.core.request2.AdLoaderCallback;

import stubs.platform.NoAdAdapter;

public class GdtSdkNativeRequestAdapter extends NoAdAdapter {
    public GdtSdkNativeRequestAdapter(AdRequest request, AdLoaderCallback callback) {
        super(6, callback);
    }
}
