// Stand-in for the absent vivo SDK platform module's VivoSplashRequestAdapter: its network is not here, so a request reports no ad.
package com.ak.torch.plvivosdk.adapter.req;

import android.app.Activity;

import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.core.request2.AdLoaderCallback;

import stubs.platform.NoAdAdapter;

public class VivoSplashRequestAdapter extends NoAdAdapter {
    public VivoSplashRequestAdapter(AdRequest request, Activity activity, String appTitle, String appDesc, AdLoaderCallback callback,
            TorchAdViewLoaderListener listener) {
        super(7, callback);
    }
}
