// Stand-ins for the absent platform modules' module classes (GDT API, InMobi API, GDT SDK, OPPO, Xiaomi, vivo):
// each loads as a module of its type at the SDK's module version; ModuleManager then probes its ad network's SDK.
package stubs.platform;

import com.ak.torch.base.module.BaseModule;

public abstract class AbsentModule extends BaseModule {
    private final int type;

    protected AbsentModule(int type) {
        this.type = type;
    }

    @Override
    public final int getType() {
        return type;
    }

    @Override
    public final String getVersion() {
        return "1.4.1030";
    }
}
