package com.ak.torch.core.task.cloud;

import org.json.JSONObject;

/**
 * 云控返回的开关信息
 */
final class CloudConfig {
    private JSONObject switches;
    private boolean defaultCore;

    final JSONObject getSwitches() {
        return switches;
    }

    final void setSwitches(JSONObject switches) {
        this.switches = switches;
    }

    final boolean isDefaultCore() {
        return defaultCore;
    }

    final void setDefaultCore(boolean defaultCore) {
        this.defaultCore = defaultCore;
    }
}
