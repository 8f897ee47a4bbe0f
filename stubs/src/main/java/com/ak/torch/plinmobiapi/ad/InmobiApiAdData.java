// Stand-in for the absent InMobi API platform module's InmobiApiAdData: the platform's ad JSON read as the AK ad's.
package com.ak.torch.plinmobiapi.ad;

import org.json.JSONObject;

import stubs.platform.ApiAdData;

public class InmobiApiAdData extends ApiAdData {
    public InmobiApiAdData(JSONObject json) {
        super(json);
    }
}
