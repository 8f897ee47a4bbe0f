/*
 * Adds request signing and encrypted replies on top of the base request client. With signing on,
 * buildUrl takes the instance key, sends it encrypted as "rkey", signs the sorted key+value pairs
 * and appends "signid". It also stores the key on the ResponseData so preprocessResponse can
 * decrypt the reply. With signing off, the parent URL builder is used and replies pass through
 * unchanged.
 */
package com.qihoo.net.http;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.crypto.RequestKeyCipher;
import com.qihoo.gamecenter.sdk.common.util.SignUtils;
import com.qihoo.net.http.crypto.CryptoUtil;
import com.qihoo.net.http.response.ResponseData;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Response;

public class SignedHttpClient extends BaseRequestClient {
    /**
     * Signing is on by default; AntiAddictionApi and EncryptedHttpClient turn it off.
     */
    private boolean signEnabled = true;
    /**
     * Cached once generated, so every request on one instance uses the same key.
     */
    protected String key = null;

    /**
     * 设置是否允许加签
     */
    public void setSignEnabled(boolean enabled) {
        this.signEnabled = enabled;
    }

    public boolean isSignEnabled() {
        return this.signEnabled;
    }

    public String getKey() {
        String _key;
        if(!TextUtils.isEmpty(key)) {
            _key = key;
        }else{
            key = CryptoUtil.generateKey();
            // Only an 8-character generated key is accepted; anything else falls back to the fixed
            // literal.
            if(TextUtils.isEmpty(key) || key.length()!= 8) {
                key = "YOUR_KEY";
            }
            _key = key;
        }
        return _key;
    }

    /**
     * 构造待请求的url
     */
    @Override
    protected String buildUrl(Context context, String baseUrl,
                              HashMap params,
                              final ResponseData resp) {
        String url = null;
        if(!isSignEnabled()) {
            url = super.buildUrl(context, baseUrl, params, resp);
        }else{
            // A null URL here makes the request fail before anything is sent.
            if(context == null || TextUtils.isEmpty(baseUrl)) {
                return url;
            }
            if(null == params) {
                // A non-null caller map is modified in place, so it keeps the added "rkey"
                // afterwards.
                params = new HashMap();
            }

            resp.key = getKey();
            String rkey = RequestKeyCipher.getInstance().encrypt(resp.key);
            // If the key cannot be encrypted, the URL stays null and nothing is sent.
            if(!TextUtils.isEmpty(rkey)) {
                params.put("rkey", rkey);
            }else{
                return url;
            }
            // "rkey" is added before the signature string is built, so the signature covers it
            // too.
            final String signStr = buildSignString(params);
            if(!TextUtils.isEmpty(signStr)) {
                final String sign = signString(signStr, resp.key);
                if(!TextUtils.isEmpty(sign)) {
                    final StringBuilder sb = new StringBuilder();
                    sb.append(baseUrl);
                    //拼装完整的url
                    Iterator keyValuePairs = params.entrySet().iterator();
                    for (int i = 0; i < params.size(); i++) {
                        Map.Entry entry = (Map.Entry) keyValuePairs.next();
                        if (entry == null) {
                            continue;
                        }
                        String key = (String) entry.getKey();
                        String val = (String) entry.getValue();
                        if (TextUtils.isEmpty(key)
                                || TextUtils.isEmpty(val)) {
                            continue;
                        }

                        key = URLEncoder.encode(key);
                        val = URLEncoder.encode(val);
                        // Each written pair ends with "&" and signid comes last. Example: "...?"
                        // with {qids:"7"} gives "...?qids=7&rkey=...&signid=..." in HashMap order.
                        sb.append(key + "=" + val + "&");
                    }
                    sb.append("signid=" + URLEncoder.encode(sign));
                    url = sb.toString();
                }
            }
        }

        return url;
    }

    /**
     * 构造待加签的字符串
     */
    private String buildSignString(HashMap params) {
        // Example: {b:"2",a:"1"} gives "a1","b2", sorted and joined as "a1b2", then MD5. The
        // empty-key and empty-value rule matches buildUrl, so the signature covers exactly the
        // pairs that are sent.
        String signStr = null;
        if(params == null || params.size() <= 0) {
            return signStr;
        }
        final StringBuilder sb = new StringBuilder();
        //先排序,后拼接，再md5，形成最终签名字符串
        List<String> list = new ArrayList<String>();
        //收集key+value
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
            list.add(key + val);
        }
        Collections.sort(list);
        for (String s:list){
            sb.append(s);
        }
        String tmpStr = sb.toString();
        //Md5处理
        signStr = SignUtils.md5(tmpStr);
        return signStr;
    }

    private String signString(String signStr, String key) {
        String result = null;
        if(TextUtils.isEmpty(signStr) || TextUtils.isEmpty(key)) {
            return result;
        }
        // The MD5 digest is prefixed with "sign=" and encrypted with the same request key that
        // rkey carries.
        result =  CryptoUtil.encrypt("sign=" + signStr, key);
        return result;
    }

    /**
     * 后处理
     */
    @Override
    protected void preprocessResponse(@NonNull final Context context, Response response, ResponseData httpResponse) {
        super.preprocessResponse(context, response, httpResponse);
        // Skipped when there is no body, when this request stored no key (as with signing off), on
        // a transport exception, or when the code is already 0.
        if(httpResponse == null || TextUtils.isEmpty(httpResponse.data)
                || TextUtils.isEmpty(httpResponse.key)
                || httpResponse.exception != null
                || httpResponse.code == 0) {
            return;
        }

        // Decrypts with the key stored on this request's ResponseData, not with the current field.
        String decryptedData = CryptoUtil.decrypt(httpResponse.data, httpResponse.key);
        if(TextUtils.isEmpty(decryptedData)) {
            httpResponse.code = -1;
            return;
        }

        try{
            httpResponse = parseResponse(decryptedData, httpResponse);
            // The plaintext replaces data only when the decrypted reply parses with code 0;
            // otherwise data keeps the encrypted text.
            if (httpResponse.code == 0) {
                httpResponse.data = decryptedData;
            }
        }catch (Exception e) {
            httpResponse.code = -1;
            return;
        }
    }

    /**
     * 构造待请求的formBody
     */
    @Override
    protected FormBody buildFormBody(HashMap params, final ResponseData resp) {
        // Delegates unchanged and is kept as an override point for subclasses.
        return super.buildFormBody(params, resp);
    }
}
