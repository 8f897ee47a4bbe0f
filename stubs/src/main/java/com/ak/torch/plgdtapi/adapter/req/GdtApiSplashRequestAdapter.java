// Stand-in for the absent GDT API platform module's GdtApiSplashRequestAdapter: its network is not here, so a request reports no ad.
package com.ak.torch.plgdtapi.adapter.req;

import android.app.Activity;

import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.core.request2.AdLoaderCallback;

import stubs.platform.NoAdAdapter;

public class GdtApiSplashRequestAdapter extends NoAdAdapter {
    public GdtApiSplashRequestAdapter(AdRequest request, Activity activity, String appTitle, String appDesc, AdLoaderCallback callback,
            TorchAdViewLoaderListener listener, boolean flag) {
        super(2, callback);
    }
}
