/*
 * Runs one offline ad fetch: request sends a RemoteAdRequest built from the stored AdRequest
 * through HttpAdLoader, and OfflineAdCallback reports back through the listener.
 */
package com.ak.torch.plak.nativead;

import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.bean.BaseAd;
import com.ak.torch.core.request.HttpAdLoader;
import com.ak.torch.core.request2.AdLoaderCallback;
import com.ak.torch.core.request2.AdRequestAdapter;
import com.ak.torch.plak.request.RemoteAdRequest;

import java.util.List;

public final class OfflineAdRequest implements AdRequestAdapter {
    private AdRequest request;
    /**
     * Package-private because OfflineAdCallback delivers results and errors through it.
     */
    AdLoaderCallback<List<BaseAd>> listener;

    public OfflineAdRequest(AdRequest request, AdLoaderCallback<List<BaseAd>> listener) {
        this.request = request;
        this.listener = listener;
    }

    @Override
    public final void request() {
        new HttpAdLoader(new RemoteAdRequest(request), new OfflineAdCallback(this)).load();
    }
}
