// Stand-in for the absent OPPO SDK platform module's module class (type 32); initSdk records the app id it is given.
package com.ak.torch.plopposdk;

import stubs.platform.AbsentModule;

public class OppoConfig extends AbsentModule {
    public OppoConfig() {
        super(32);
    }

    /** The app id the SDK was last initialised with. */
    public static String appId;

    public static void initSdk(String appId, Object listener) {
        OppoConfig.appId = appId;
    }
}
