package com.ak.torch.plak.nativead;

import com.ak.torch.core.ad.NativeAdHolder;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.request2.AdLoaderCallback;

import java.util.List;

final class SessionAdListener implements AdLoaderCallback<List<TorchNativeAd>> {
    final SimpleAdViewLoader session;

    SessionAdListener(SimpleAdViewLoader session) {
        this.session = session;
    }

    @Override
    public final void onSuccess(AdLoadResult<List<TorchNativeAd>> result) {
        final NativeAdHolder holder = new NativeAdHolder(new AdLoadedListener(SessionAdListener.this));
        holder.ad = result.data.get(0);
        session.callback.onSuccess(new AdLoadResult(result.code, result.success, holder));
    }

    @Override
    public final void onComplete(AdLoadResult<List<TorchNativeAd>> result) {

    }

    @Override
    public final void onError(int code, boolean onlyOnline, int ec, String em) {
        session.callback.onError(code, onlyOnline, ec, em);
    }
}
