/*
 * Routes numbered bridge actions to ad parsing, ad loading and SDK setup code, and picks the
 * concrete implementation from the request's placement type. Each request action casts positional
 * arguments out of the varargs array. It builds the adapter for the placement type only when
 * ModuleManager reports that module present, then either starts it with request() or reports an
 * unsupported-type error through the caller's AdLoaderCallback. Splash action 102009 instead hands
 * the unstarted adapter, or null, back to the caller. One lazily created instance serves all
 * calls, and the class holds no other state.
 */
package com.ak.torch.bridge;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.ak.base.log.AkLogUtils;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.bean.BaseAd;
import com.ak.torch.base.listener.RwdVdViewListener;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.base.module.ModuleManager;
import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.request2.AdLoaderCallback;
import com.ak.torch.core.request2.AdRequestAdapter;
import com.ak.torch.plak.ad.AdData;
import com.ak.torch.plak.click.LinkedImageSplashAd;
import com.ak.torch.plak.nativead.AdViewLoader;
import com.ak.torch.plak.nativead.NativeAdLoader;
import com.ak.torch.plak.nativead.OnlineNativeLoader;
import com.ak.torch.plak.nativead.SimpleAdViewLoader;
import com.ak.torch.plak.nativead.SplashLoader;
import com.ak.torch.plak.nativead.AdRequestScheduler;
import com.ak.torch.plak.offline.AdSpaceTaskManager;
import com.ak.torch.plcsjsdk.CSJConfig;
import com.ak.torch.plcsjsdk.adapter.req.CSJInterstitialRequestAdapter;
import com.ak.torch.plcsjsdk.adapter.req.CSJRewardVideoRequestAdapter;
import com.ak.torch.plgdtapi.ad.GdtApiAdData;
import com.ak.torch.plgdtapi.adapter.req.GdtApiNativeRequestAdapter;
import com.ak.torch.plgdtapi.adapter.req.GdtApiSplashRequestAdapter;
import com.ak.torch.plgdtapi.adapter.req.GdtApiSplashRequester;
import com.ak.torch.plgdtsdk.adapter.req.GdtSdkNativeRequestAdapter;
import com.ak.torch.plgdtsdk.adapter.req.GdtSdkSplashRequestAdapter;
import com.ak.torch.plhemediasdk.HeMediaConfig;
import com.ak.torch.plhemediasdk.adapter.req.HeMediaBannerRequestAdapter;
import com.ak.torch.plhemediasdk.adapter.req.HeMediaInterstitialRequestAdapter;
import com.ak.torch.plinmobiapi.ad.InmobiApiAdData;
import com.ak.torch.plinmobiapi.adapter.req.InmobiApiNativeRequestAdapter;
import com.ak.torch.plinmobiapi.adapter.req.InmobiApiSplashRequestAdapter;
import com.ak.torch.plinmobiapi.adapter.req.InmobiApiSplashRequester;
import com.ak.torch.plopposdk.OppoConfig;
import com.ak.torch.plopposdk.adapter.req.OppoNativeRequestAdapter;
import com.ak.torch.plopposdk.adapter.req.OppoSplashRequestAdapter;
import com.ak.torch.plvivosdk.VivoConfig;
import com.ak.torch.plvivosdk.adapter.req.VivoNativeRequestAdapter;
import com.ak.torch.plvivosdk.adapter.req.VivoSplashRequestAdapter;
import com.ak.torch.plxiaomisdk.MiConfig;
import com.ak.torch.plxiaomisdk.adapter.req.MiSplashRequestAdapter;
import com.ak.torch.shell.base.TorchAdSpace;

import org.json.JSONObject;

/**
 * Stateless apart from the singleton, so one instance can be shared by all callers of the bridge.
 */
public class AdBridge implements BridgeObject {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile AdBridge instance = null;

    private AdBridge() {
    }

    /**
     * The unsynchronized first check avoids taking the lock once the instance exists. The second
     * check inside the lock stops two threads that both saw null from each creating an instance.
     */
    public static AdBridge getInstance() {
        if (instance == null) {
            synchronized (AdBridge.class) {
                if (instance == null) {
                    instance = new AdBridge();
                }
            }
        }
        return instance;
    }

    /**
     * Argument positions are fixed per action and are cast without checks, so a wrong type or a
     * short array throws ClassCastException or ArrayIndexOutOfBoundsException back to the caller.
     * Only 102007, 102009, 102010 and 102014 can return an object; every other action, known or
     * unknown, returns null.
     */
    @Override
    public Object invoke(int action, Object... objects) {
        // Declared before the switch so the native, banner, interstitial and reward cases can
        // share one variable; it stays null unless a case assigns it.
        AdRequestAdapter adRequestAdapter = null;
        switch (action) {//解析原生广告数据
            case 102007:
                // objects[0] is the placement type and objects[1] the raw JSON. A null result
                // means the type is unknown, its module is absent, or parsing threw.
                return parseAdBean((Integer) objects[0], (JSONObject) objects[1]);
            case 102008: // native ad request
                Context context = (Context) objects[0];
                AdRequest adRequest = (AdRequest) objects[1];
                // The callback is read from index 3 and index 2 is not read here, so callers must
                // still pass an array of at least four elements.
                AdLoaderCallback nativeLoaderCallback = (AdLoaderCallback) objects[3];
                // An adapter is created only when a case matches and its module check passes. Type
                // 5 has no case, so it always ends in the error branch below. Only the type 7
                // adapter receives the Context.
                switch (adRequest.getPlacementType()) {
                    case 1: // AK
                        if (ModuleManager.isAkApiLoaded())
                            adRequestAdapter = new OnlineNativeLoader(adRequest, nativeLoaderCallback);
                        break;
                    case 2: // GDT API
                        if (ModuleManager.isGdtApiLoaded())
                            adRequestAdapter = new GdtApiNativeRequestAdapter(adRequest, nativeLoaderCallback);
                        break;
                    case 3: // InMobi API
                        if (ModuleManager.isInmobiLoaded())
                            adRequestAdapter = new InmobiApiNativeRequestAdapter(adRequest, nativeLoaderCallback);
                        break;
                    case 4: // OPPO
                        if (ModuleManager.isOppoSdkAvailable())
                            adRequestAdapter = new OppoNativeRequestAdapter(adRequest, nativeLoaderCallback);
                        break;
                    case 6: // GDT SDK
                        if (ModuleManager.isGdtSdkAvailable())
                            adRequestAdapter = new GdtSdkNativeRequestAdapter(adRequest, nativeLoaderCallback);
                        break;
                    case 7: // vivo
                        if (ModuleManager.isVivoSdkAvailable())
                            adRequestAdapter = new VivoNativeRequestAdapter(context, adRequest, nativeLoaderCallback);
                        break;
                    default:
                        break;
                }
                // For example, placement type 5 leaves the adapter null, so onRequestError is
                // called directly on the calling thread with type 5, false, code 1104002 and the
                // message.
                if (adRequestAdapter != null)
                    adRequestAdapter.request();
                else
                    nativeLoaderCallback.onRequestError(adRequest.getPlacementType(), false, 1104002, "not support the ad type.");
                break;
            case 102009: // splash ad requester, returned to the caller
                // Unlike the native case, the adapter is built here but not started. An
                // unsupported type or a missing module returns null without calling
                // splashCallback, so the caller must handle null itself.
                adRequest = (AdRequest) objects[0];
                Activity splashActivity = (Activity) objects[1];
                String appTitle = (String) objects[2];
                String appDesc = (String) objects[3];
                AdLoaderCallback splashCallback = (AdLoaderCallback) objects[4];
                TorchAdViewLoaderListener splashListener = (TorchAdViewLoaderListener) objects[5];
                boolean splashFlag = (boolean) objects[6];
                // Constructor arguments differ by type: only types 2 and 3 receive splashFlag,
                // types 5 and 6 get neither app title nor description, and type 1 takes only the
                // request and callback.
                switch (adRequest.getPlacementType()) {
                    case 1: // AK
                        if (ModuleManager.isAkApiLoaded()) {
                            return new AdRequestScheduler(adRequest, splashCallback);
                        }
                        break;
                    case 2: // GDT API
                        if (ModuleManager.isGdtApiLoaded()) {
                            return new GdtApiSplashRequestAdapter(adRequest, splashActivity, appTitle, appDesc,
                                    splashCallback, splashListener, splashFlag);
                        }
                        break;
                    case 3: // InMobi API
                        if (ModuleManager.isInmobiLoaded()) {
                            return new InmobiApiSplashRequestAdapter(adRequest, splashActivity, appTitle, appDesc,
                                    splashCallback, splashListener, splashFlag);
                        }
                        break;
                    case 4: // OPPO
                        if (ModuleManager.isOppoSdkAvailable()) {
                            return new OppoSplashRequestAdapter(adRequest, splashActivity, appTitle, appDesc,
                                    splashCallback, splashListener);
                        }
                        break;
                    case 5: // Xiaomi
                        if (ModuleManager.isMiSdkAvailable()) {
                            return new MiSplashRequestAdapter(adRequest, splashActivity, splashCallback, splashListener);
                        }
                        break;
                    case 6: // GDT SDK
                        if (ModuleManager.isGdtSdkAvailable()) {
                            return new GdtSdkSplashRequestAdapter(adRequest, splashActivity, splashCallback, splashListener);
                        }
                        break;
                    case 7: // vivo
                        if (ModuleManager.isVivoSdkAvailable()) {
                            return new VivoSplashRequestAdapter(adRequest, splashActivity, appTitle, appDesc,
                                    splashCallback, splashListener);
                        }
                        break;
                    default:
                        break;
                }
                return null;
            case 102010:
                // Typed as Object so it can be returned. Each candidate is started through a cast
                // to AdRequestAdapter.
                Object requester = null;
                AdRequest requestBean = (AdRequest) objects[0];
                // objects[2] is not read. For example, placement type 2 with splashType 1 fails
                // the splashType != 1 guard, so requester stays null, the error callback fires and
                // null is returned; only type 1 serves splashType 1.
                int splashType = (int) objects[1];
                AdLoaderCallback loaderCallback = (AdLoaderCallback) objects[3];
                switch (requestBean.getPlacementType()) {
                    case 1: // AK
                        if (ModuleManager.isAkApiLoaded()) {
                            requester = new SplashLoader(requestBean, splashType, loaderCallback);
                        }
                        break;

                    case 2: // GDT API, not for splash type 1
                        if (ModuleManager.isGdtApiLoaded() &&
                                splashType != 1) {
                            requester = new GdtApiSplashRequester(requestBean, loaderCallback);
                        }
                        break;

                    case 3: // InMobi API, not for splash type 1
                        if (ModuleManager.isInmobiLoaded() &&
                                splashType != 1) {
                            requester = new InmobiApiSplashRequester(requestBean, loaderCallback);
                        }
                        break;
                    default:
                        break;
                }
                // Here the requester is both started and returned, so the caller gets an adapter
                // that has already been asked to request, or null after the error callback has
                // run.
                if (requester != null) {
                    ((AdRequestAdapter) requester).request();
                } else loaderCallback.onRequestError(requestBean.getPlacementType(), false, 1104002, "not support the ad type.");
                return requester;
            case 102011:
                TorchAdSpace adspace = (TorchAdSpace) objects[0];
                boolean isEnableShake = (boolean) objects[1];
                // Offline splash tasks are queued only when isAkApiLoaded is true; otherwise the
                // call is just logged at debug level. Either way the action returns null.
                if (ModuleManager.isAkApiLoaded())
                    AdSpaceTaskManager.getInstance().start(adspace, isEnableShake);
                else
                    AkLogUtils.logDebug("addOfflineSplashAdTask pl:ak not add");
                break;
            case 102014:
                int nativeSplashType = (int) objects[0];
                BaseAd nativeAd = (BaseAd) objects[1];
                // There is no module check here: the native ad from objects[1] is wrapped in a
                // LinkedImageSplashAd for the given splash type and returned as a
                // TorchNativeSplashAd.
                return new TorchNativeSplashAd(new LinkedImageSplashAd(nativeAd, nativeSplashType));
            case 102013: // platform SDK initialisation
                // Initializes the SDK selected by platformId, passing the string parameter to some
                // of them. Unknown ids, and ids whose module check fails, do nothing.
                int platformId = (int) objects[0];
                String param = (String) objects[1];
                switch (platformId) {
                    case 4: // OPPO
                        if (ModuleManager.isOppoSdkAvailable()) {
                            OppoConfig.initSdk(param, null);
                        }
                        break;
                    case 5: // Xiaomi
                        if (ModuleManager.isMiSdkAvailable()) {
                            MiConfig.initSdk(param);
                        }
                        break;
                    case 7: // vivo
                        // Control continues into case 8, so id 7 also runs the
                        // isTencentSdkAvailable check and HeMediaConfig.initSdk. Inserting a case
                        // between 7 and 8 would change what id 7 initializes.
                        if (ModuleManager.isVivoSdkAvailable()) {
                            VivoConfig.initSdk(param);
                        }
                        // falls through: HeMedia is initialised as well
                    case 8: // HeMedia
                        // Case 8 ignores param; HeMediaConfig.initSdk takes no arguments.
                        if (ModuleManager.isTencentSdkAvailable()) {
                            HeMediaConfig.initSdk();
                        }
                        break;
                    case 9: // CSJ
                        if (ModuleManager.isCsjSdkAvailable()) {
                            CSJConfig.initSdk(param);
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 102015: // banner ad
                adRequestAdapter = null;
                // Only placement types 1 and 8 are supported here. The container and viewType at
                // indexes 2 and 5 are passed only to the type 1 AdViewLoader.
                adRequest = (AdRequest) objects[0];
                Activity activity = (Activity) objects[1];
                FrameLayout container = (FrameLayout) objects[2];
                loaderCallback = (AdLoaderCallback) objects[3];
                TorchAdViewLoaderListener listener = (TorchAdViewLoaderListener) objects[4];
                int viewType = (int) objects[5];
                switch (adRequest.getPlacementType()) {

                    case 8: // HeMedia
                        if (ModuleManager.isTencentSdkAvailable()) {
                            adRequestAdapter = new HeMediaBannerRequestAdapter(activity, adRequest, loaderCallback, listener);
                        }
                        break;
                    case 1: // AK
                        if (ModuleManager.isAkApiLoaded()) {
                            adRequestAdapter = new AdViewLoader(adRequest, activity, container, loaderCallback, listener, viewType);
                        }
                        break;
                    default:
                        break;
                }
                if (null != adRequestAdapter) {
                    adRequestAdapter.request();
                } else {
                    loaderCallback.onRequestError(adRequest.getPlacementType(), false, 1104002, "not support the ad type.");
                }
                break;
            case 102016: // interstitial ad
                adRequestAdapter = null;
                // The argument layout differs from the banner case: there is no container, the
                // callback is at index 2 and the listener at index 3. Types 1, 8 and 9 are
                // supported.
                adRequest = (AdRequest) objects[0];
                activity = (Activity) objects[1];
                loaderCallback = (AdLoaderCallback) objects[2];
                listener = (TorchAdViewLoaderListener) objects[3];
                switch (adRequest.getPlacementType()) {
                    case 1: // AK
                        if (ModuleManager.isAkApiLoaded()) {
                            adRequestAdapter = new SimpleAdViewLoader(adRequest, loaderCallback, activity, listener);
                        }
                        break;
                    case 8: // HeMedia
                        if (ModuleManager.isTencentSdkAvailable()) {
                            adRequestAdapter = new HeMediaInterstitialRequestAdapter(activity, adRequest, loaderCallback, listener);
                        }
                        break;
                    case 9: // CSJ
                        if (ModuleManager.isCsjSdkAvailable()) {
                            adRequestAdapter = new CSJInterstitialRequestAdapter(activity, adRequest, loaderCallback, listener);
                        }
                        break;
                    default:
                        break;
                }

                if (null != adRequestAdapter) {
                    adRequestAdapter.request();
                } else {
                    loaderCallback.onRequestError(adRequest.getPlacementType(), false, 1104002, "not support the ad type.");
                }
                break;
            case 102017: // reward video ad
                adRequestAdapter = null;
                // isAutoCached at index 4 is passed only to the type 1 NativeAdLoader. Types 1 and
                // 9 are the only supported placement types.
                adRequest = (AdRequest) objects[0];
                activity = (Activity) objects[1];
                loaderCallback = (AdLoaderCallback) objects[2];
                RwdVdViewListener rewardListener = (RwdVdViewListener) objects[3];
                boolean isAutoCached = (boolean) objects[4];
                switch (adRequest.getPlacementType()) {
                    case 1://AK 联盟
                        if (ModuleManager.isAkApiLoaded()) {
                            adRequestAdapter = new NativeAdLoader(adRequest, activity, loaderCallback, rewardListener, isAutoCached);
                        }
                        break;
                    case 9://CSJ 联盟
                        if (ModuleManager.isCsjSdkAvailable()) {
                            adRequestAdapter = new CSJRewardVideoRequestAdapter(adRequest, activity, loaderCallback, rewardListener);
                        }
                        break;
                    default:
                        break;
                }
                if (null != adRequestAdapter) {
                    adRequestAdapter.request();
                } else {
                    loaderCallback.onRequestError(adRequest.getPlacementType(), false, 1104002, "not support the ad type.");
                }
                break;
        }
        return null;
    }

    /**
     * Builds the platform-specific ad object from JSON for placement types 1 to 3. Any Throwable
     * from a constructor is logged and swallowed, so callers get null both for unsupported types
     * and for malformed data.
     */
    private static BaseAd parseAdBean(int pl, JSONObject data) {
        BaseAd torchNativeAd = null;
        try {
            switch (pl) {
                case 1: // AK
                    if (ModuleManager.isAkApiLoaded()) {
                        torchNativeAd = new AdData(data);
                    }
                    break;
                case 2: // GDT API
                    if (ModuleManager.isGdtApiLoaded()) {
                        torchNativeAd = new GdtApiAdData(data);
                    }
                    break;
                case 3: // InMobi API
                    if (ModuleManager.isInmobiLoaded()) {
                        torchNativeAd = new InmobiApiAdData(data);
                    }
                default:
                    break;
            }
        } catch (Throwable e) {
            AkLogUtils.logThrowable(e);
        }
        return torchNativeAd;
    }
}
