// Stand-in for the absent InMobi API platform module's module class (type 8).
package com.ak.torch.plinmobiapi;

import stubs.platform.AbsentModule;

public class InmobiApi extends AbsentModule {
    public InmobiApi() {
        super(8);
    }
}
