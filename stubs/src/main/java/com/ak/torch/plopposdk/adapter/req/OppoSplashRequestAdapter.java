// Stand-in for the absent OPPO SDK platform module's OppoSplashRequestAdapter: its network is not here, so a request reports no ad.
package com.ak.torch.plopposdk.adapter.req;

import android.app.Activity;

import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.core.request2.AdLoaderCallback;

import stubs.platform.NoAdAdapter;

public class OppoSplashRequestAdapter extends NoAdAdapter {
    public OppoSplashRequestAdapter(AdRequest request, Activity activity, String appTitle, String appDesc, AdLoaderCallback callback,
            TorchAdViewLoaderListener listener) {
        super(4, callback);
    }
}
