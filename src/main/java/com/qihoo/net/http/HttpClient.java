/*
 * Base OkHttp request helper. It puts query parameters into the URL, picks GET or a POST form or
 * multipart body, applies headers, and runs the call asynchronously unless setSync was called.
 * Results reach the ResponseCallback through deliverResponse or onError, which call it on the UI
 * thread for a live Activity and directly otherwise. Subclasses hook in through preprocessParams,
 * buildUrl, buildFormBody and preprocessResponse. requestInfo is replaced on every doRequest and
 * read when the async callbacks fire, so an instance carries one request at a time.
 */
package com.qihoo.net.http;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.StatReporter;
import com.qihoo.gamecenter.sdk.common.stat.StatEvent;
import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;
import com.qihoo.gamecenter.sdk.common.util.Logger;
import com.qihoo.net.http.response.ResponseCallback;
import com.qihoo.net.http.response.ResponseData;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;

public class HttpClient {

    /**
     * One static provider is shared by all instances of this class.
     */
    protected static final OkHttpProvider clientProvider = new OkHttpProvider();
    protected HashMap headers = null;
    /**
     * setSync turns this off for good; nothing turns it back on.
     */
    protected boolean async = true;
    /**
     * The per-request ResponseData that collects the URL, key, exception and reply for the
     * callback.
     */
    private ResponseData requestInfo = null;
    protected boolean enabled = true;
    /**
     * When false, values are URL-encoded into a FormBody; when true, they go raw into multipart
     * parts.
     */
    private boolean multipart = false;//默认用FormBody，此时会将相应的value做URLEncoder

    /**
     * 发起请求
     * @param activity   Activity
     * @param url    请求的url
     * @param params 请求的参数(拼在url后面)
     * @param formParams 表单参数（非空时以POST发送）
     * @param callback 结果的回调
     * @return 是否请求
     */
    public boolean request(@NonNull Activity activity, @NonNull final String url, final HashMap params, final HashMap formParams, final ResponseCallback callback) {
        // A null or finishing Activity returns false without sending or calling back.
        if(activity == null || activity.isFinishing()) {
            return false;
        }
        return doRequest(activity, url, params, formParams, callback);
    }

    /**
     * 发起同步请求
     * @param url    请求的url
     * @param params 请求的参数(拼在url后面)
     * @param formParams 表单参数（非空时以POST发送）
     * @param callback 结果的回调
     * @return 是否请求
     */
    public boolean request(@NonNull final String url, final HashMap params, final HashMap formParams, final ResponseCallback callback) {
        // This variant runs on the calling thread and switches the instance to synchronous mode
        // permanently.
        setSync();
        return doRequest(StatReporter.getContext(), url, params, formParams, callback);
    }

    /**
     * 设置同步调用
     */
    public void setSync() {
        this.async = false;
    }
    /**
     * 设置multipart方式
     */
    public void setMultipart() { this.multipart = true; }

    /**
     * 添加http Headers
     */
    public void putHeader(String key, String value) {
        // The map is created lazily, and putting the same key again overwrites the earlier value.
        if(headers == null) {
            headers = new HashMap();
        }
        headers.put(key, value);
    }

    protected boolean doRequest(@NonNull final Context context,
                                final @NonNull String baseUrl,
                                HashMap params,
                                HashMap formParams,
                                final ResponseCallback callback) {
        // A false return means no request was sent and the callback will not fire.
        if(context == null || TextUtils.isEmpty(baseUrl) || clientProvider.getClient() == null) {
            return false;
        }
        requestInfo = new ResponseData();
        params = preprocessParams(context, params);
        // Subclasses may return null or empty here, for example when signing fails, and the
        // request is then abandoned with false.
        String url = buildUrl(context, baseUrl, params, requestInfo);// 把参数拼在url后面
        requestInfo.url = url;
        Logger.debug("httpUrl","httpUrl = " + requestInfo.url);
        if(TextUtils.isEmpty(requestInfo.url)) {
            return false;
        }
        // Errors from stat reporting are swallowed so they never stop the request.
        try{
            HashMap statParams = new HashMap();
            statParams.put("baseUrl", baseUrl);
            StatReporter.report(context, StatEvent.HTTP_REQUEST, statParams);
        }catch (Exception e){}

        Request.Builder builder = new Request.Builder()
                .url(requestInfo.url);
        // Form parameters make the request a POST; null or empty ones make it a GET.
        if (null != formParams && formParams.size() > 0) {//构建form数据
            if (multipart) {
                builder.method("POST", buildMultipartBody(formParams, requestInfo));
            } else {
                builder.method("POST", buildFormBody(formParams, requestInfo));
            }
        }else {
            builder.method("GET", null);
        }

        if (null != headers && headers.size() > 0) {
            builder.headers(Headers.of(headers));
        }
        final Call call = clientProvider.getClient().newCall(builder.build());
        // OkHttp calls these callbacks on its dispatcher thread, and deliverResponse or onError
        // moves the result to the UI thread when the context is an Activity.
        if(async) {
            call.enqueue(new Callback() {//异步请求
                @Override
                public void onFailure(Call call, IOException e){
                    onError(context, requestInfo, callback, e);
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    deliverResponse(context, requestInfo, callback, response);
                }
            });
        }else{
            // execute() blocks. A null response goes to onError with a null exception, and an
            // IOException from execute goes to onError with that exception.
            boolean isSuccess = false;
            try{
                Response resp = call.execute();//同步调用
                isSuccess = true;
                if(resp == null) {
                    onError(context, requestInfo, callback, null);
                }else{
                    deliverResponse(context, requestInfo, callback, resp);
                }
            }catch (IOException e){
                if(!isSuccess) {
                    onError(context, requestInfo, callback, e);
                }
            }
        }
        // A true result means only that the call was started or completed, not that it succeeded.
        return true;
    }

    private void deliverResponse(@NonNull final Context context,
                             @NonNull final ResponseData resp,
                             final ResponseCallback callback,
                             Response response) {
        // With no callback, preprocessResponse is skipped too.
        if (callback != null) {
            // preprocessResponse runs on the network or calling thread before any switch to the UI
            // thread.
            preprocessResponse(context, response, resp);
            if (context instanceof Activity) {
                // If the Activity is finishing, the result is dropped silently.
                if (!((Activity) context).isFinishing()) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(resp);
                        }
                    });
                }
            } else {
                callback.onResult(resp);
            }
        }
    }

    private void onError(@NonNull final Context context,
                         @NonNull final ResponseData resp,
                         final ResponseCallback callback,
                         final IOException e) {
        // Without a response holder or context, nothing is reported and the callback is not
        // called.
        if (resp == null || context == null) {
            return;
        }

        // Storing the exception makes the subclass preprocessResponse skip decryption for this
        // reply.
        resp.exception = e;
        if(e != null && ! TextUtils.isEmpty(e.getMessage())) {
            // Only errors with a message are reported, and only when DeviceInfo allows error
            // reporting for this context.
            if(DeviceInfo.canReportError(context)) {
                try {
                    HashMap params = new HashMap();
                    params.put("errurl", resp.url);
                    params.put("errmsg", e.getMessage());
                    StatReporter.report(context, StatEvent.HTTP_ERROR, params);
                    Logger.debug("654okhttp","OKhttp 错误上报【" + resp.url + "】ERROR【"+ e.getMessage()+"】");
                } catch (Exception ex) {}
            }
        }

        if(callback != null) {
            //如果是Activity，则在UI线程回调
            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing()) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(resp);
                        }
                    });
                }
            } else {
                callback.onResult(resp);
            }
        }
    }

    /**
     * 后处理
     */
    protected void preprocessResponse(@NonNull final Context context, Response response, final ResponseData resp) {}

    /**
     * 构造待请求的url
     */
    protected String buildUrl(Context context, String baseUrl,
                              HashMap params,
                              final ResponseData resp) {
        // With no parameters the base URL is returned unchanged. No "?" is added, so the base must
        // already end in "?" or "&".
        if(context == null || TextUtils.isEmpty(baseUrl)
                || params == null || params.size() <= 0) {
            return baseUrl;
        }
        final StringBuilder sb = new StringBuilder();
        sb.append(baseUrl);
        //拼装完整的url
        int index = 0;
        Iterator keyValuePairs = params.entrySet().iterator();
        for (int i = 0; i < params.size(); i++) {
            index ++;
            Map.Entry entry = (Map.Entry) keyValuePairs.next();
            if(entry == null) {
                continue;
            }
            String key = (String)entry.getKey();
            String val = (String)entry.getValue();
            // Entries with an empty key or value are never sent.
            if(TextUtils.isEmpty(key)
                    || TextUtils.isEmpty(val)) {
                continue;
            }

            // The one-argument URLEncoder.encode uses the platform default charset and turns
            // spaces into "+".
            key = URLEncoder.encode(key);
            val = URLEncoder.encode(val);
            sb.append(key + "=" + val);
            if(index < params.size()) {
                sb.append("&");
            }
        }

        return sb.toString();
    }
    /**
     * 构造待请求的formBody
     */
    protected FormBody buildFormBody(HashMap params, final ResponseData resp) {
        // null is returned for empty input, but doRequest only builds a body when formParams has
        // entries.
        if(params == null || params.size() <= 0 || resp == null) {
            return null;
        }
        FormBody formBody = null;

        final FormBody.Builder builder = new FormBody.Builder();

        //拼装完整的FormBody
        Iterator keyValuePairs = params.entrySet().iterator();
        for (int i = 0; i < params.size(); i++) {
            Map.Entry entry = (Map.Entry) keyValuePairs.next();
            if(entry == null) {
                continue;
            }
            String key = (String)entry.getKey();
            String val = (String)entry.getValue();
            if(TextUtils.isEmpty(key)
                    || TextUtils.isEmpty(val)) {
                continue;
            }
            key = URLEncoder.encode(key);
            val = URLEncoder.encode(val);
            // The values are already URL-encoded, so addEncoded keeps OkHttp from encoding them
            // again.
            builder.addEncoded(key, val);
        }

        formBody = builder.build();

        return formBody;
    }
    /**
     * 构造待请求的multipartBody
     */
    protected MultipartBody buildMultipartBody(HashMap params, final ResponseData resp) {
        if(params == null || params.size() <= 0 || resp == null) {
            return null;
        }
        MultipartBody multipartBody = null;

        final MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        //拼装完整的MultipartBody
        Iterator keyValuePairs = params.entrySet().iterator();
        for (int i = 0; i < params.size(); i++) {
            Map.Entry entry = (Map.Entry) keyValuePairs.next();
            if(entry == null) {
                continue;
            }
            String key = (String)entry.getKey();
            String val = (String)entry.getValue();
            if(TextUtils.isEmpty(key)
                    || TextUtils.isEmpty(val)) {
                continue;
            }
            // Multipart parts take the raw values, with no URL encoding.
            builder.addFormDataPart(key, val);
        }

        multipartBody = builder.build();

        return multipartBody;
    }

    /**
     * 预处理请求参数
     */
    protected HashMap preprocessParams(Context context, HashMap params) {
        // Returns the map unchanged by default; subclasses may add or alter parameters before the
        // URL is built.
        return params;
    }

}
