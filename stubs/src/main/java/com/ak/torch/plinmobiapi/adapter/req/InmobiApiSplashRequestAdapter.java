// Stand-in for the absent InMobi API platform module's InmobiApiSplashRequestAdapter: its network is not here, so a request reports no ad.
package com.ak.torch.plinmobiapi.adapter.req;

import android.app.Activity;

import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.core.request2.AdLoaderCallback;

import stubs.platform.NoAdAdapter;

public class InmobiApiSplashRequestAdapter extends NoAdAdapter {
    public InmobiApiSplashRequestAdapter(AdRequest request, Activity activity, String appTitle, String appDesc, AdLoaderCallback callback,
            TorchAdViewLoaderListener listener, boolean flag) {
        super(3, callback);
    }
}
