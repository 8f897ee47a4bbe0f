// Stand-in for the absent GDT SDK platform module's module class (type 16).
package com.ak.torch.plgdtsdk;

import stubs.platform.AbsentModule;

public class GdtSdkConfig extends AbsentModule {
    public GdtSdkConfig() {
        super(16);
    }
}
