/*
 * Base for modules: subclasses supply type and version, and init is fixed to logging both and
 * returning true.
 */
package com.ak.torch.base.module;

import com.ak.base.log.AkLogUtils;

public abstract class BaseModule implements Module {
    @Override
    public abstract int getType();

    @Override
    public final boolean init() {
        AkLogUtils.logInfo("init Module: " + getType() + " moduleVersion: " + getVersion());
        return true;
    }
}
