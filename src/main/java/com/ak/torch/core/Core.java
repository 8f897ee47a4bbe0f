/*
 * Sets up the SDK and exposes static entry points that forward requests to the ad dispatcher or
 * the event dispatcher. initSDK must run first. On every call it installs the crash handler, binds
 * the application context, loads modules and configures logging. The background tasks start only
 * on the first call, guarded by the initialized flag. The other static methods pass their
 * arguments to AdDispatcher.invoke with a fixed numeric code and cast the result. getTag builds
 * the log tag from the SDK version.
 */
package com.ak.torch.core;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ak.base.context.AppContext;
import com.ak.base.log.AkLogUtils;
import com.ak.base.log.TagProvider;
import com.ak.base.utils.AppUtils;
import com.ak.base.utils.BatteryReceiver;
import com.ak.base.utils.LocationHelper;
import com.ak.download.DownloadDbConfig;
import com.ak.torch.base.config.SdkConfig;
import com.ak.torch.base.module.ModuleManager;
import com.ak.torch.base.notify.NotificationConfig;
import com.ak.torch.common.bridge.ActivityBridge;
import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.core.dispatch.AdDispatcher;
import com.ak.torch.core.loader.splash.SplashDownloadManager;
import com.ak.torch.core.logupload.LogReuploadTask;
import com.ak.torch.core.pending.PendingReporter;
import com.ak.torch.core.task.CacheCleanTask;
import com.ak.torch.core.task.CrashHandler;
import com.ak.torch.core.task.DeviceCollectorTask;
import com.ak.torch.core.task.cloud.CoreUpdateTask;
import com.ak.torch.core.track.EventDispatcher;
import com.ak.torch.core.uninstall.UninstallApkTask;

/**
 * sdk核心
 */
public class Core implements TagProvider {

    private boolean initialized = false;

    private static Core instance = null;
    private Core() {}
    public static Core getInstance() {
        // The instance is created lazily; the second null check inside the lock stops a thread
        // that waited on the lock from creating a second Core.
        if (instance == null) {
            synchronized (Core.class) {
                if (instance == null) {
                    instance = new Core();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化sdk核心
     *
     * @param context 应用context
     */
    public final void initSDK(Context context) {

        // Installed before anything else, so the crash handler is already in place while the rest
        // of initialization runs.
        CrashHandler.install();

        // Must come before the inspection and package checks below, which read the context through
        // AppContext (ActivityRegistry calls AppContext.getContext).
        AppContext.init(context);

        AkLogUtils.setTagProvider(this);

        // The runtime inspection dump is produced only when SdkConfig.logEnabled is set.
        if (SdkConfig.logEnabled) {
            holdCrash(context);
        }

        ModuleManager.getInstance();
        ModuleManager.loadModules();

        // Logging is enabled if the debug tools package is installed or logEnabled is set; a
        // failing package check leaves isDebug false.
        boolean isDebug = false;
        try {
            isDebug = AppUtils.isPackageInstalled("com.ak.debug.tools");
        } catch (Throwable throwable) {
            AkLogUtils.logDevThrowable(throwable);
        }
        AkLogUtils.configure(isDebug || SdkConfig.logEnabled, SdkConfig.enableDebug);
        AkLogUtils.logInfo("isDebugModel:" + SdkConfig.logEnabled + ",isTestAd:" + SdkConfig.testAd + ",hasDebugTools:" + isDebug);

        // download
        DownloadDbConfig.init("AKTorchDownload.db", "AKTorchDownload");
        NotificationConfig.init("torch_game");

        // Repeated initSDK calls skip this block and redo only the configuration steps above it.
        if (!initialized) {
            initialized = true;
            SdkConfig.getSdkVersion();
            SdkConfig.getFingerPrint();
            LocationHelper.getInstance();
            LocationHelper.addProvider("network");
            CoreUpdateTask.start();
            BatteryReceiver.getInstance();
            DeviceCollectorTask.start();
            CacheCleanTask.start();
            UninstallApkTask.schedule();
            AdDispatcher.getInstance().invoke(103001);
            LogReuploadTask.schedule();
            SplashDownloadManager.getInstance();
            PendingReporter.reportPending();
        }
        AkLogUtils.logInfo("initSDK");
    }

    /**
     * Builds a multi-line report of the context, package name, private files dir, provider
     * authority and whether TorchActivity is declared, and logs it at debug level. A null context
     * or application context is written as a "null" line instead of being dereferenced.
     */
    private static void holdCrash(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(" \n-------------------SDK Runtime inspection start-------------------\n");
        if (context == null) {
            sb.append("[devContext] null\n");
        } else {
            sb.append("[devContext]").append(context).append("\n").append("[package Name]").append(context.getPackageName()).append("\n");

            Context appContext = context.getApplicationContext();
            if (appContext == null) {
                sb.append("[appContext] null\n");
            } else {
                sb.append("[appContext]").append(appContext).append("\n")
                        .append("[private file dir]").append(appContext.getFilesDir()).append("\n");

            }

            String providerAuth = AppUtils.getProviderAuthority("com.ak.torch.shell.provider.TorchProvider", ".torchadsdkprovider");
            sb.append("[TorchProvider Authorities]").append(providerAuth).append("\n");

            sb.append("[TorchActivity is reg]").append(ActivityRegistry.isActivityDeclared("com.ak.torch.shell.landingpage.TorchActivity")).append("\n");
        }
        sb.append("-------------------SDK Runtime inspection end-------------------\n");
        AkLogUtils.logDebug(sb.toString());
    }

    /**
     * 打开视频播放器
     */
    public static BridgeObject openVideoPlayer(Activity activity, String slotId, boolean useCache) {
        BridgeObject videoPlayerView = null;
        // SDK_INT above 13 means API 14 (Android 4.0) or later. On older versions no player is
        // requested and null is returned.
        if (Build.VERSION.SDK_INT > 13) {
            videoPlayerView = (BridgeObject) AdDispatcher.getInstance().invoke(103004, activity, slotId, useCache);
        } else {
            AkLogUtils.logDebug("视频广告播放器仅支持 Android 4.0 及以上版本");
        }
        return videoPlayerView;
    }

    /**
     * Forwards the varargs unchanged; the handler for code 103002 decides how to read them.
     */
    public static Object invokeService(Object... objects) {
        return AdDispatcher.getInstance().invoke(103002, objects);
    }

    /**
     * Goes straight to EventDispatcher rather than through AdDispatcher.
     */
    public static Object invokeCoreTask(Object... objects) {
        return EventDispatcher.handleEvent(objects);
    }

    /**
     * 获取bridge
     *
     * @param bridgeType 对应的bridge类型
     * @return bridge
     */
    public static ActivityBridge getBridge(int bridgeType) {
        return (ActivityBridge)AdDispatcher.getInstance().invoke(103003, bridgeType);
    }

    /**
     * The cast unboxes the dispatcher result, so a null result throws NullPointerException and a
     * non-Boolean result throws ClassCastException; checkQuad behaves the same way.
     */
    public static boolean checkPair(String ceil, String data) {
        return (boolean) AdDispatcher.getInstance().invoke(103005, ceil, data);
    }
    public static boolean checkQuad(String action, String bidCodeOpen, String bidCodeData, String key) {
        return (boolean) AdDispatcher.getInstance().invoke(103006, action, bidCodeOpen,bidCodeData,key);
    }

    @Override
    public final String getTag() {
        // With version v the tag is "TORCH_GAME_[v.1030]". An empty version or any exception gives
        // an empty tag.
        try {
            String sdkVersion = SdkConfig.getSdkVersion();
            if (!TextUtils.isEmpty(sdkVersion)) {
                return "TORCH_GAME_[" + sdkVersion + ".1030]";
            }
        } catch (Throwable ignored) {

        }
        return "";
    }
}
