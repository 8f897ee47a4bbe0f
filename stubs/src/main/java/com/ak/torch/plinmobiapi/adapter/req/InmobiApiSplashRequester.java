// Stand-in for the absent InMobi API platform module's InmobiApiSplashRequester: its network is not here, so a request reports no ad.
package com.ak.torch.plinmobiapi.adapter.req;

import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.core.request2.AdLoaderCallback;

import stubs.platform.NoAdAdapter;

public class InmobiApiSplashRequester extends NoAdAdapter {
    public InmobiApiSplashRequester(AdRequest request, AdLoaderCallback callback) {
        super(3, callback);
    }
}
