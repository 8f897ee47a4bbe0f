/*
 * Routes each integer method code to one of several singleton bridges according to fixed code
 * groups, passes the arguments through unchanged and returns that bridge's result.
 */
package com.ak.torch.bridge;

import com.ak.base.log.AkLogUtils;
import com.ak.torch.common.bridge.BridgeObject;

public class CoreBridge implements BridgeObject {
    @Override
    public Object invoke(int method, Object... args) {
        // Logs every incoming code before dispatch, including codes that match no group.
        AkLogUtils.logDebug(method + "");
        switch (method) {
            case 8001:
            case 8002:
            case 103002:
            case 104001:
                return DownloadBridge.getInstance().invoke(method, args);
            case 102006:
            case 102012:
            case 103001:
                return AdInfoBridge.getInstance().invoke(method, args);
            case 102007:
            case 102008:
            case 102009:
            case 102010:
            case 102011:
            case 102013:
            case 102014:
            case 102015:
            case 102016:
            case 102017:
                return AdBridge.getInstance().invoke(method, args);
            case 103003:
            case 103005:
            case 103006:
                return ApkStateBridge.getInstance().invoke(method, args);
            case 103004:
                return VideoPlayerBridge.getInstance().invoke(method, args);
            case 106001:
            case 106002:
            case 106003:
            case 106004:
                return MZMonitorBridge.getInstance().invoke(method, args);
            case 107001:
            case 107002:
            case 107004:
                return AdViewBridge.getInstance().invoke(method, args);
        }

        // Codes outside every group fall through to null, the same value many handled codes
        // return, so the result cannot tell an unknown code from a call that returns nothing.
        return null;
    }

}
