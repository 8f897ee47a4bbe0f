/*
 * Module entry for the CSJ ad SDK: initSdk hands setup to CSJInitTask on the thread pool,
 * getAdManager returns the SDK manager for the application context, and configureManager asks for
 * permissions and sets the app id and package name.
 */
package com.ak.torch.plcsjsdk;

import com.ak.base.context.AppContext;
import com.ak.threadpool.task.TaskHandle;
import com.ak.torch.base.module.BaseModule;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdManagerFactory;

public class CSJConfig extends BaseModule {
    public static boolean initialized = false;

    public static void initSdk(String appId) {
        // The flag is only read here, so each call made while it is false submits a new task.
        if (!initialized) {
            TaskHandle.submit(new CSJInitTask(appId));
        }
    }

    public static TTAdManager getAdManager() {
        return TTAdManagerFactory.getInstance(AppContext.getContext());
    }

    public static void configureManager(TTAdManager manager, String appId) {
        manager.requestPermissionIfNecessary(AppContext.getContext());

        manager.setAppId(appId);
        manager.setName(AppContext.getContext().getPackageName());
    }

    @Override
    public final int getType() {
        return 512;
    }

    @Override
    public final String getVersion() {
        return "1.4.1030";
    }
}
