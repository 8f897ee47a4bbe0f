// Stand-in for the absent Xiaomi SDK platform module's MiSplashRequestAdapter: its network is not here, so a request reports no ad.
package com.ak.torch.plxiaomisdk.adapter.req;

import android.app.Activity;

import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.core.request2.AdLoaderCallback;

import stubs.platform.NoAdAdapter;

public class MiSplashRequestAdapter extends NoAdAdapter {
    public MiSplashRequestAdapter(AdRequest request, Activity activity, AdLoaderCallback callback, TorchAdViewLoaderListener listener) {
        super(5, callback);
    }
}
