/*
 * Pairs the parsed ad list, wrapped in a MethodResult, with a response JSON object.
 */
package com.ak.torch.base.request;

import com.ak.torch.base.bean.BaseAd;
import com.ak.torch.base.bean.MethodResult;

import java.util.List;

import org.json.JSONObject;

public final class AdResponse {

    public MethodResult<List<BaseAd>> result;
    public JSONObject json;

}
