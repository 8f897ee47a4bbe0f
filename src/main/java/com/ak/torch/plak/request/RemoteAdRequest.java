/*
 * Builds, signs and decodes the HTTP ad request for one AdRequest. getBody serialises device, app
 * and placement data into a UTF-8 JSON body. getHttpClient adds a device cookie and signs the
 * request with an AES key held by this instance. parse decrypts the response with that same key
 * and turns its ads array into AdData objects inside an AdResponse. parse must therefore run on
 * the same instance whose getHttpClient signed the request, because both use the key cached in
 * aesKey.
 */
package com.ak.torch.plak.request;

import android.text.TextUtils;

import com.ak.base.crypto.AesKeyUtils;
import com.ak.base.crypto.Md5Util;
import com.ak.base.context.AppContext;
import com.ak.base.log.AkLogUtils;
import com.ak.base.net.HttpRequest;
import com.ak.base.utils.AppUtils;
import com.ak.base.utils.DeviceInfo;
import com.ak.base.utils.JsonUtil;
import com.ak.base.utils.LocationHelper;
import com.ak.base.utils.NetworkUtils;
import com.ak.base.utils.ScreenUtils;
import com.ak.base.utils.StringUtils;
import com.ak.base.utils.TimeUtil;
import com.ak.torch.base.bean.AdPlacement;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.bean.AdRequestInfo;
import com.ak.torch.base.bean.BaseAd;
import com.ak.torch.base.bean.MethodResult;
import com.ak.torch.base.config.SdkConfig;
import com.ak.torch.base.request.AdResponse;
import com.ak.torch.base.util.RequestSigner;
import com.ak.torch.core.request.BaseAdRequest;
import com.ak.torch.core.track.ErrorReporter;
import com.ak.torch.plak.ad.AdData;
import com.ak.torch.shell.base.TorchAdSpace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RemoteAdRequest extends BaseAdRequest {

    private byte[] aesKey;
    /**
     * Stays empty until getUid computes it; it remains empty if hashing fails.
     */
    private String uid = "";

    public RemoteAdRequest(AdRequest config) {
        super(config);
    }

    @Override
    public String getUrl() {
        return "http://api.example/adsdk?pver=4";
    }

    @Override
    public int getCode() {
        return 1;
    }

    @Override
    public byte[] getBody() {
        // Any exception while building is caught below and yields an empty body. This includes
        // parseDouble failing on a location string that is not numeric.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pver", 4); //协议版本号
            jsonObject.put( "sdkv", SdkConfig.getSdkVersion());
            jsonObject.put("sdkcorev", "1030");
            jsonObject.put( "channelid", 9); //渠道号标识
            jsonObject.put( "os", 1);
            jsonObject.put( "osv", DeviceInfo.getOsVersion());
            jsonObject.put( "osvint", DeviceInfo.getSdkVersion()); //操作系统API
            jsonObject.put("imei", DeviceInfo.getDeviceId()); //手机设备码 imei
            jsonObject.put("imsi", DeviceInfo.getSubscriberId());
            jsonObject.put("androidid", DeviceInfo.getAndroidId()); //AndroidID
            jsonObject.put("mac", NetworkUtils.getMacAddress()); //mac地址
            jsonObject.put("model", DeviceInfo.getModel()); //手机型号
            jsonObject.put( "sw", ScreenUtils.getMinPixels());
            jsonObject.put( "sh", ScreenUtils.getMaxPixels());
            jsonObject.put( "density", ScreenUtils.getDensity());
            jsonObject.put("brand", String.valueOf(DeviceInfo.getBrand())); //手机品牌
            jsonObject.put("serialid", String.valueOf(DeviceInfo.getSerialNo()));
            jsonObject.put( "m2id", DeviceInfo.getDeviceUuid());
            jsonObject.put( "fp", SdkConfig.getFingerPrint());
            jsonObject.put("lon", Double.parseDouble(LocationHelper.getInstance().getLongitude())); //设备经度
            jsonObject.put("lat", Double.parseDouble(LocationHelper.getInstance().getLatitude())); //设备纬度
            jsonObject.put("carrier", DeviceInfo.getOperator()); //运营商
            jsonObject.put( "orientation", ScreenUtils.getOrientation());
            jsonObject.put("net", NetworkUtils.getNetworkType()); //联网
            jsonObject.put("time", String.valueOf(TimeUtil.currentTimeMillis())); //当前时间

            jsonObject.put("bssid", NetworkUtils.getBssid());
            jsonObject.put( "appv", AppUtils.getVersionName(AppContext.getContext().getPackageName()));
            jsonObject.put( "appvint", AppUtils.getVersionCode(AppContext.getContext().getPackageName()));//app版本
            jsonObject.put("appname", AppUtils.getAppLabel(AppContext.getContext().getPackageName()));//app名字
            jsonObject.put("apppkg", AppContext.getContext().getPackageName()); //APP包名

            // appchannel is left out entirely when no shell package is set.
            if (!TextUtils.isEmpty(SdkConfig.shellPackage)) {
                jsonObject.put("appchannel", SdkConfig.shellPackage); //壳APP包名
            }
            jsonObject.put("istest", SdkConfig.crashReportEnabled ? 1 : 0);

            jsonObject.put( "adtype", config.getRequestCount());//广告类型参数
            jsonObject.put("displaytype", config.getFlags());//广告样式
            // utag and extra each collapse to empty when more than 20 entries are given; see
            // joinUtags and buildExtraJson.
            jsonObject.put("utag", joinUtags(",", config.getConfig().getIds()));//媒体向用户标签
            jsonObject.put("extra", buildExtraJson(config.getConfig().getExtras()));

            AdPlacement placement = config.getPlacement();
            JSONArray spaces = new JSONArray();
            JSONObject space = new JSONObject();
            JsonUtil.put(space, "adspaceid", placement.getAdSpaceId());
            // adnum is written only when resolveAdCount returns a positive value; otherwise the
            // key is absent.
            int adNum = config.resolveAdCount(100);
            if (adNum > 0) {
                JsonUtil.put(space, "adnum", adNum);
            }
            TorchAdSpace adSpace = config.getAdSpace();
            // Each optional space attribute below is added only when the ad space supplies it.
            if (adSpace.getmSizes() != null) {
                JsonUtil.put(space, "sizes", adSpace.getmSizes());
            }
            if (adSpace.getmAdInfoTypes() != null) {
                JsonUtil.put(space, "adinfo_type", adSpace.getmAdInfoTypes());
            }
            if (adSpace.getmTestIds() != null) {
                JsonUtil.put(space, "ab_test_ids", adSpace.getmTestIds());
            }

            if (adSpace.getmKeyWorkds() != null) {
                JsonUtil.put(space, "keywords", adSpace.getmKeyWorkds());
            }
            if (!TextUtils.isEmpty(adSpace.getmPageChannel())) {
                JsonUtil.put(space, "channel", adSpace.getmPageChannel());
            }

            spaces.put(space);
            jsonObject.put("spaces", spaces);
            // uid is computed at most once per successful hash; see getUid.
            jsonObject.put("uid", getUid());
            jsonObject.put("reqtype", config.getConfig().getVersion());

            // Tags are joined with underscores, for example [a, b] becomes a_b; the key is skipped
            // for a null or empty tag list.
            if (config.getConfig().getTags() != null && config.getConfig().getTags().size() > 0) {
                jsonObject.put("recom_tagid", TextUtils.join("_", config.getConfig().getTags()));//追投标签
            }
            // recom_apppkg is only sent together with recom_appname; a package name on its own is
            // ignored.
            if (!TextUtils.isEmpty(config.getConfig().getRecomAppname())) {
                jsonObject.put("recom_appname", config.getConfig().getRecomAppname());//推荐接口的app标签
                if (!TextUtils.isEmpty(config.getConfig().getRecomAppPkg())) {
                    jsonObject.put("recom_apppkg", config.getConfig().getRecomAppPkg());//包名
                }
            }
            int requestTimes = config.getConfig().getLevel();
            // When getLevel returns Integer.MIN_VALUE, reqtimes is left out of the body.
            if (requestTimes != Integer.MIN_VALUE) {
                jsonObject.put("reqtimes", requestTimes);
            }
            AkLogUtils.logDebug(jsonObject.toString());
            // The string is encoded as UTF-8 explicitly, so the byte form does not depend on the
            // platform charset.
            return jsonObject.toString().getBytes("UTF-8");
        } catch (Exception e) {
            AkLogUtils.logDevThrowable(e);
            return new byte[]{};
        }
    }

    /**
     * 构建utags
     */
    private static String joinUtags(CharSequence delimiter, HashSet<String> utags) {
        // Each normalised, non-empty tag is appended with a leading delimiter, and the first
        // character is cut off at the end. For example, {a, b} builds ",a,b" and returns "a,b".
        // Tags that normalise to empty are skipped, and the order follows HashSet iteration.
        StringBuilder builder = new StringBuilder();
        if (utags == null) {
            return "";
        }
        // More than 20 tags discard the whole set rather than keep the first 20.
        if (utags.size() > 20) {
            AkLogUtils.logDebug("utag数量超过限制！");
            return "";
        }
        String key;
        for (String tag : utags) {
            key = StringUtils.normalizeName(tag);
            if (key.isEmpty()) {
                continue;
            }
            builder.append(delimiter);
            builder.append(key);
            AkLogUtils.logDebug("extra " + "\"" + tag + "");
        }
        // With no usable tag the builder stays empty and "" is returned.
        return builder.length() > 1 ? builder.substring(1, builder.length()) : "";
    }

    /**
     * Copies extras into a JSON object after normalising both key and value. A null map or more
     * than 20 entries yields an empty object. Pairs where either side normalises to empty are
     * skipped.
     */
    private static JSONObject buildExtraJson(HashMap<String, String> extras) throws JSONException {
        JSONObject json = new JSONObject();
        if (extras == null) {
            return json;
        }
        if (extras.size() > 20) {
            AkLogUtils.logDebug("extra数量超过限制！");
            return json;
        }
        String key;
        String value;
        for (Map.Entry<String, String> entry : extras.entrySet()) {
            key = StringUtils.normalizeName(entry.getKey());
            value = StringUtils.normalizeName(entry.getValue());
            if (key.isEmpty() || value.isEmpty()) {
                continue;
            }
            json.put(key, value);
            AkLogUtils.logDebug("extra " + "\"" + key + ":" + value + "");
        }
        return json;
    }

    /**
     * Lazily hashes the device id, package name and the context's hashCode with MD5 and caches the
     * result in uid. If hashing throws, uid stays empty, so the next call tries again and the body
     * may carry an empty uid.
     */
    private String getUid() {
        if (TextUtils.isEmpty(uid)) {
            try {
                uid = Md5Util.md5(DeviceInfo.getDeviceId() + AppContext.getContext().getApplicationInfo().packageName + AppContext.getContext().hashCode());
            } catch (Exception e) {
                AkLogUtils.logDevThrowable(e);
            }
        }
        return uid;
    }

    @Override
    public HttpRequest getHttpClient() {
        // The cookie is set on the base client before signing, so it is part of what RequestSigner
        // receives.
        HttpRequest request = super.getHttpClient();
        request.setCookie("m2id=" + DeviceInfo.getDeviceUuid());
        HttpRequest newReq = null;
        try {
            newReq = RequestSigner.signRequest(request, getAesKey());
        } catch (Throwable e) {
            // If signing throws, the failure is reported with code 11000002 and null is returned
            // instead of the unsigned request.
            new ErrorReporter(11000002, "").setCause(e).report();
        }

        return newReq;
    }

    private byte[] getAesKey() {
        // The key is generated at most once per instance and reused, so the key parse decrypts
        // with is the one getHttpClient signed with.
        if (aesKey == null) {
            aesKey = AesKeyUtils.generateAesKey();
        }
        return aesKey;
    }

    @Override
    public AdResponse parse(byte[] response) {
        AdResponse result = new AdResponse();
        byte[] decryptResponse = null;
        try {
            byte[] aesKeyByte = getAesKey();
            // Without a key or a response, decryption is skipped and an empty array is used. That
            // empty body later fails JSON parsing and ends as parseError(11000007).
            if (aesKeyByte != null && aesKeyByte.length > 0 && response != null) {
                // NoPadding leaves any block padding in the plaintext. The trim of the decoded
                // string removes trailing characters at or below U+0020, which includes zero
                // bytes.
                Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
                SecretKeySpec keySpec = new SecretKeySpec(aesKeyByte, "AES");
                IvParameterSpec ivParameterSpec = new IvParameterSpec("7876348472611109".getBytes());
                cipher.init(Cipher.DECRYPT_MODE, keySpec, ivParameterSpec);
                decryptResponse = cipher.doFinal(response);
            } else {
                decryptResponse = new byte[0];
            }
        } catch (Throwable e) {
            // Any cipher failure, such as a response length that is not a multiple of the AES
            // block size, returns at once with a decryptError result and no json.
            result.result = decryptError(e);
            return result;
        }
        if (decryptResponse == null) {
            result.result = decryptError(new NullPointerException("empty result"));
        } else {
            MethodResult<List<BaseAd>> methodResult = new MethodResult<List<BaseAd>>();
            List<BaseAd> ads = new ArrayList<BaseAd>();
            String body = new String(decryptResponse).trim();
            try {
                JSONObject jsonObject = new JSONObject(body);
                // json is set before errno is checked, so callers get the raw object even for
                // error responses.
                result.json = jsonObject;

                String errno = jsonObject.optString("errno");
                // optString gives "" for a missing errno, which is treated like any non-zero value
                // and reported as errorResult(11000001) with that text.
                if ("0".equals(errno)) {

                    // getJSONArray throws JSONException when ads is missing or is not an array,
                    // which reaches the outer catch as parseError(11000007).
                    JSONArray adList = jsonObject.getJSONArray("ads");
                    if (adList == null) {
                        result.result = parseError(11000008);
                    } else {
                        BaseAd ad;
                        JSONObject obj;
                        for (int i = 0; i < adList.length(); i++) {
                            obj = adList.optJSONObject(i);

                            // Null entries and objects with no keys are skipped without reporting
                            // an error.
                            if (obj == null) {
                                continue;
                            }
                            Iterator<String> keys = obj.keys();

                            if (!keys.hasNext()) {
                                continue;
                            }
                            try {
                                // The index passed is the raw array position i, so skipped entries
                                // leave gaps in the numbering.
                                ad = new AdData(obj, new AdRequestInfo(
                                        config.getPlacement().getAppKey(),
                                        config.getSpaceId(),
                                        config.getPlacement().getAdSpaceId(),
                                        config.getRequestId(),
                                        TimeUtil.currentTimeMillis(),
                                        i, config.getRequestCount()));
                                ads.add(ad);
                            } catch (JSONException e) {
                                // An ad that fails to build is reported with its JSON and skipped;
                                // the remaining ads still load.
                                AkLogUtils.logDevThrowable(e);
                                reportError(11000006, obj.toString(), e);
                                continue;
                            }
                        }
                        AkLogUtils.logInfo(ads.size() + "");
                        // If every entry was skipped or failed, the response counts as empty with
                        // emptyDataError(11000005) even though errno was 0.
                        if (ads.isEmpty()) {
                            result.result = emptyDataError(11000005);
                        } else {
                            result.result = fillResult(methodResult, 0, "", ads);
                        }
                    }
                } else {
                    result.result = errorResult(11000001, errno + "");
                }
            } catch (JSONException e) {
                AkLogUtils.logDevThrowable(e);
                result.result = parseError(11000007);
            }
        }
        return result;
    }
}
