// Stand-in for the absent GDT API platform module's GdtApiSplashRequester: its network is not here, so a request reports no ad.
package com.ak.torch.plgdtapi.adapter.req;

import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.core.request2.AdLoaderCallback;

import stubs.platform.NoAdAdapter;

public class GdtApiSplashRequester extends NoAdAdapter {
    public GdtApiSplashRequester(AdRequest request, AdLoaderCallback callback) {
        super(2, callback);
    }
}
