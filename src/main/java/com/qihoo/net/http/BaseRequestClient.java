package com.qihoo.net.http;

import android.content.Context;
import android.support.annotation.NonNull;

import com.qihoo.net.http.response.ResponseData;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Reads the reply into the ResponseData: the body as data and, when the body is the server's
 * JSON, its error_code as code (0: success). A body that is not JSON (an encrypted one) keeps
 * the HTTP status as code for the subclasses to decrypt.
 */
public class BaseRequestClient extends HttpClient {

    @Override
    protected void preprocessResponse(@NonNull final Context context, Response response, final ResponseData resp) {
        resp.code = response.code();
        try {
            ResponseBody body = response.body();
            resp.data = body == null ? null : body.string();
            if (response.isSuccessful() && resp.data != null) {
                parseResponse(resp.data, resp);
            }
        } catch (JSONException e) {
            // not plain JSON: left to the subclass
        } catch (java.io.IOException e) {
            resp.exception = e;
        }
    }

    protected ResponseData parseResponse(String json, ResponseData resp) throws JSONException {
        int code = new JSONObject(json).optInt("error_code", 0);
        resp.data = json;
        resp.code = code;
        return resp;
    }
}
