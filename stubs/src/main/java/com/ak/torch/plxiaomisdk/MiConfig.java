// Stand-in for the absent Xiaomi SDK platform module's module class (type 64); initSdk records the app id it is given.
package com.ak.torch.plxiaomisdk;

import stubs.platform.AbsentModule;

public class MiConfig extends AbsentModule {
    public MiConfig() {
        super(64);
    }

    /** The app id the SDK was last initialised with. */
    public static String appId;

    public static void initSdk(String appId) {
        MiConfig.appId = appId;
    }
}
