/*
 * Holds process-wide SDK settings as mutable static fields. It lazily resolves three values on
 * first use: the SDK version and device fingerprint from the SDK's SharedPreferences, and the
 * content-provider authority from AppUtils. Each resolved value is cached in a static field so
 * that later calls skip the lookup. A fingerprint obtained from FingerprintStore is also written
 * back to preferences.
 */
package com.ak.torch.base.config;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ak.base.utils.AppUtils;
import com.ak.base.utils.FingerprintStore;
import com.lucan.ajtools.annotations.AJDebug;
import com.lucan.ajtools.tag.AJTag;

public final class SdkConfig {
    //输出日志
    public static boolean logEnabled = false;
    //崩溃收集是否激活
    public static boolean crashReportEnabled = false;
    //测试广告
    public static boolean testAd = false;
    private static String sdkVersion = "";
    //最大重连数
    public static int maxRetryCount = 3;
    private static String fingerPrint = null;
    //调试模式
    @AJDebug(type = AJTag.BOOLEAN, value = "true")
    public static boolean enableDebug = true;
    //网络超时
    public static int connectTimeout = 1500;
    public static int readTimeout = 1500;
    public static int writeTimeout = 5000;
    public static int callTimeout = 5000;
    //轮询间隔
    public static int pollInterval = 2000;
    //共享内容提供者标识符
    public static String providerAuthority = "";
    //壳包名
    public static String shellPackage = "";
    //合作方id
    public static String appId = "";
    //广告请求加密公钥
    public static String adPublicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDJql9RDKI6l3SjNoaUE+kSSk3coPtctLovJXjzBehFicHbJgLqiT25HTl7HLJE6ZjcEOxlcDLhrGIuJwjRAGkJr++yc6Xc1VQxuJDKq1T6mr9ptUq2HnegffXLZLYi/mh1/1f+KR5deNVkMnji5apqs/PmWYav09HEkVPZCpmpqwIDAQAB";

    /**
     * 获取版本号
     */
    public static String getSdkVersion() {
        // The value is re-read while the cache is empty, so an empty stored "sdkv" is looked up
        // again on every call; with nothing stored the result is "1.4".
        if (TextUtils.isEmpty(sdkVersion)) {
            sdkVersion = SdkPrefs.getPrefs().getString("sdkv", "1.4");
        }
        return sdkVersion;
    }


    /**
     * 获取指纹
     */
    public static String getFingerPrint() {
        // This tests for null rather than emptiness, so once the fingerprint is resolved, even to
        // "", the lookup runs at most once per process.
        if (fingerPrint == null) {
            SharedPreferences prefs = SdkPrefs.getPrefs();
            String fp = prefs.getString("finger_print", "");

            if (TextUtils.isEmpty(fp)) {
                // Reached only when preferences hold no fingerprint; syncFingerprint runs before
                // getFingerprint is read.
                FingerprintStore.syncFingerprint();
                fp = FingerprintStore.getFingerprint();

                if (!TextUtils.isEmpty(fp)) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("finger_print", fp);
                    // commit writes synchronously on the calling thread.
                    editor.commit();
                } else {
                    // A null or empty result is normalised to "", which stops further lookups in
                    // this process.
                    fp = "";
                }
            }
            fingerPrint = fp;
        }
        return fingerPrint;
    }

    /**
     * 共享内容提供者标识
     */
    public static String getProviderAuthority() {
        // The authority is cached only when AppUtils returns a non-empty value; otherwise it is
        // recomputed on the next call.
        if (TextUtils.isEmpty(providerAuthority)) {
            providerAuthority = AppUtils.getProviderAuthority("com.ak.torch.shell.provider.TorchProvider", ".torchadsdkprovider");
        }
        return providerAuthority;
    }
}
