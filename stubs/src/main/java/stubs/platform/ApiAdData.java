// Stand-ins for the absent API platform modules' ad data (GDT API, InMobi API): an ad's JSON read into a BaseAd
// as the AK platform's AdData reads it.
package stubs.platform;

import com.ak.torch.base.bean.AdItem;
import com.ak.torch.base.bean.BaseAd;

import org.json.JSONObject;

public abstract class ApiAdData extends BaseAd {
    protected ApiAdData(JSONObject json) {
        super(json);
    }

    @Override
    protected final AdItem parseConfig(JSONObject json) {
        return new com.ak.torch.plak.ad.AdItem(json, requestInfo);
    }
}
