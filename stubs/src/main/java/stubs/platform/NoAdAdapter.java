// Stand-ins for the absent platform modules' request adapters (GDT API, InMobi API, GDT SDK, OPPO, Xiaomi, vivo):
// their ad networks are not here, so each request answers that its network has no ad (110<pl>0000) and the loader
// goes on to the next platform.
package stubs.platform;

import com.ak.torch.core.request2.AdLoaderCallback;
import com.ak.torch.core.request2.AdRequestAdapter;

public abstract class NoAdAdapter implements AdRequestAdapter {
    private final int plId;
    private final AdLoaderCallback callback;

    protected NoAdAdapter(int plId, AdLoaderCallback callback) {
        this.plId = plId;
        this.callback = callback;
    }

    @Override
    public final void request() {
        callback.onRequestError(plId, true, 11000000 + plId * 10000, "no ad from platform " + plId);
    }
}
