// Stand-in for the absent GDT API platform module's GdtApiAdData: the platform's ad JSON read as the AK ad's.
package com.ak.torch.plgdtapi.ad;

import org.json.JSONObject;

import stubs.platform.ApiAdData;

public class GdtApiAdData extends ApiAdData {
    public GdtApiAdData(JSONObject json) {
        super(json);
    }
}
