// Stand-in for the absent GDT SDK platform module's GdtSdkSplashRequestAdapter: its network is not here, so a request reports no ad.
package com.ak.torch.plgdtsdk.adapter.req;

import android.app.Activity;

import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.core.request2.AdLoaderCallback;

import stubs.platform.NoAdAdapter;

public class GdtSdkSplashRequestAdapter extends NoAdAdapter {
    public GdtSdkSplashRequestAdapter(AdRequest request, Activity activity, AdLoaderCallback callback, TorchAdViewLoaderListener listener) {
        super(6, callback);
    }
}
