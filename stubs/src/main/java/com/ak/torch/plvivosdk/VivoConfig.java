// Stand-in for the absent vivo SDK platform module's module class (type 128); initSdk records the app id it is given.
package com.ak.torch.plvivosdk;

import stubs.platform.AbsentModule;

public class VivoConfig extends AbsentModule {
    public VivoConfig() {
        super(128);
    }

    /** The app id the SDK was last initialised with. */
    public static String appId;

    public static void initSdk(String appId) {
        VivoConfig.appId = appId;
    }
}
