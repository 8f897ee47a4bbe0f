// Stand-in for the absent GDT API platform module's GdtApiNativeRequestAdapter: its network is not here, so a request reports no ad.
package com.ak.torch.plgdtapi.adapter.req;

import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.core.request2.AdLoaderCallback;

import stubs.platform.NoAdAdapter;

public class GdtApiNativeRequestAdapter extends NoAdAdapter {
    public GdtApiNativeRequestAdapter(AdRequest request, AdLoaderCallback callback) {
        super(2, callback);
    }
}
