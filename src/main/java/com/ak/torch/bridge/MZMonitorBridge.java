/*
 * Forwards ad tracking codes to the MZMonitor library with the application context, but only when
 * ModuleManager reports that module as loaded. Display and video tracking return the library's
 * result. Stop and click tracking, unknown codes, an unloaded module and failures all return null.
 */
package com.ak.torch.bridge;

import android.view.View;

import com.ak.base.context.AppContext;
import com.ak.base.log.AkLogUtils;
import com.ak.torch.base.module.ModuleManager;
import com.ak.torch.common.bridge.BridgeObject;
import com.miaozhen.mzmonitor.MZMonitor;

public class MZMonitorBridge implements BridgeObject {

    private static volatile MZMonitorBridge instance = null;

    private MZMonitorBridge() {
    }

    public static MZMonitorBridge getInstance() {
        if (instance == null) {
            synchronized (MZMonitorBridge.class) {
                if (instance == null) {
                    instance = new MZMonitorBridge();
                }
            }
        }
        return instance;
    }

    @Override
    public Object invoke(int method, Object... args) {
        // Catching Throwable covers bad argument casts and linkage errors from absent library
        // classes; these are logged instead of reaching the caller.
        try {
            if (ModuleManager.isMiaozhenLoaded()) {
                switch (method) {
                    case 106001:
                        return MZMonitor.adTrackDisplay(AppContext.getContext(), (String) args[0], (View) args[1]);
                    case 106002:
                        // Video tracking expects a String, a View and an Integer in that order;
                        // stop expects a Long in args[0].
                        return MZMonitor.adTrackVideo(AppContext.getContext(), (String) args[0], (View) args[1], (Integer) args[2]);
                    case 106003:
                        MZMonitor.adTrackStop((Long) args[0]);
                        break;
                    case 106004:
                        MZMonitor.adTrackClick(AppContext.getContext(), (String) args[0]);
                        break;
                    default:
                        break;
                }
            }
        } catch (Throwable throwable) {
            AkLogUtils.logThrowable(throwable);
        }

        return null;
    }
}
