/*
 * Keeps the latest battery level, plug state, voltage and temperature from BATTERY_CHANGED
 * broadcasts. The single instance is created by getInstance, and its constructor registers it with
 * ConnectionMonitor for that action. ConnectionMonitor then delivers events to onEvent, which
 * copies the intent extras into volatile fields that the getters read from any thread. All four
 * values are -1 until a broadcast has been handled.
 */
package com.ak.base.utils;

import android.content.Intent;

import com.ak.base.log.AkLogUtils;
import com.ak.base.observer.IntentEvent;
import com.ak.base.observer.Observer;
import com.ak.base.observer.ObserverRegistry;
import com.ak.base.receiver.ConnectionMonitor;

/**
 * 获取当前电池信息
 */
public final class BatteryReceiver implements Observer {
    private static BatteryReceiver instance = null;
    private volatile int level;
    private volatile int plugged;
    private volatile int voltage;
    private volatile int temperature;

    public static BatteryReceiver getInstance() {
        // The instance is created on the first call, so its registration with ConnectionMonitor
        // happens only when some caller first asks for it.
        if (instance == null) {
            instance = new BatteryReceiver();
        }
        return instance;
    }

    private BatteryReceiver() {
        // -1 means no broadcast has been handled yet. It is also the default used for a missing
        // extra in onEvent.
        level = -1;
        plugged = -1;
        voltage = -1;
        temperature = -1;
        // Subscribes this observer under the battery action tag, then passes the same action to
        // ConnectionMonitor's static registerActions.
        ConnectionMonitor.getInstance().registerTags(this,
                "android.intent.action.BATTERY_CHANGED");
        ConnectionMonitor.getInstance();
        ConnectionMonitor.registerActions(
                "android.intent.action.BATTERY_CHANGED");
    }

    @Override
    public final boolean isSynchronized() {
        return true;
    }

    @Override
    public final void onEvent(ObserverRegistry registry, IntentEvent event) {
        Intent intent;
        String action;
        // The event payload is cast to Intent here, outside the try block, so a payload of another
        // type throws ClassCastException to the caller.
        intent = (Intent) event.data;
        if (intent != null) {
            action = intent.getAction();
            if ("android.intent.action.BATTERY_CHANGED".equals(action)) {
                try {
                    intent.getIntExtra("status", -1);
                    intent.getIntExtra("health", -1);
                    intent.getBooleanExtra("present", false);
                    // Only level, plugged, voltage and temperature are stored. Each falls back to
                    // -1 when its extra is absent, and the level is kept raw, without dividing by
                    // scale.
                    level = intent.getIntExtra("level", -1);
                    intent.getIntExtra("scale", -1);
                    intent.getIntExtra("icon-small", -1);
                    plugged = intent.getIntExtra("plugged", -1);
                    voltage = intent.getIntExtra("voltage", -1);
                    temperature = intent.getIntExtra("temperature", -1);
                    intent.getStringExtra("technology");
                } catch (Throwable ex) {
                    // A failure while reading the extras is logged only when dev logging is on.
                    // Fields assigned before the failure keep their new values.
                    AkLogUtils.logDevThrowable(ex);
                }
            }
        }
    }

    /**
     * 电池电量
     */
    public final int getLevel() {
        return this.level;
    }

    /**
     * 充电状态
     */
    public final int getPlugged() {
        return this.plugged;
    }

    /**
     * 电池的伏数
     */
    public final int getVoltage() {
        return this.voltage;
    }

    /**
     * 电池的温度
     */
    public final int getTemperature() {
        return this.temperature;
    }
}
