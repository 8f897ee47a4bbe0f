// Stand-in for the absent GDT API platform module's module class (type 4).
package com.ak.torch.plgdtapi;

import stubs.platform.AbsentModule;

public class GDTApiModule extends AbsentModule {
    public GDTApiModule() {
        super(4);
    }
}
