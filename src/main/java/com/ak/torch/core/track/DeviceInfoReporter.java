package com.ak.torch.core.track;

import com.ak.base.utils.BatteryReceiver;
import com.ak.base.utils.DeviceInfo;
import com.ak.base.utils.LocationHelper;
import com.ak.base.utils.NetworkUtils;

import org.json.JSONObject;

/**
 * 设备信息上报：天级别为设备本身的信息，小时级别为电量、网络、基站、位置等变化的信息
 */
public final class DeviceInfoReporter {
    static final String URL = "https://sdkcloud.example/log/device";

    public static void reportDeviceInfo() {
        JSONObject json = new JSONObject();
        TrackEventBuilder.put(json, "type", "day");
        TrackEventBuilder.put(json, "model", DeviceInfo.getModel());
        TrackEventBuilder.put(json, "brand", DeviceInfo.getBrand());
        TrackEventBuilder.put(json, "manufacturer", DeviceInfo.getManufacturer());
        TrackEventBuilder.put(json, "osv", DeviceInfo.getOsVersion());
        TrackEventBuilder.put(json, "osvint", DeviceInfo.getSdkVersion());
        TrackEventBuilder.put(json, "locale", DeviceInfo.getLocale());
        TrackEventBuilder.put(json, "androidid", DeviceInfo.getAndroidId());
        TrackEventBuilder.put(json, "cpu", DeviceInfo.getCpuModel());
        TrackEventBuilder.put(json, "cpucores", DeviceInfo.getCpuCoreCount());
        TrackEventBuilder.put(json, "cpufreq", DeviceInfo.getCpuMaxFreq());
        TrackEventBuilder.put(json, "memory", DeviceInfo.getTotalMemory());
        TrackEventBuilder.put(json, "storage", DeviceInfo.getTotalStorage());
        TrackEventBuilder.post(URL, json);
    }

    public static void reportDynamicDeviceInfo() {
        JSONObject json = new JSONObject();
        BatteryReceiver battery = BatteryReceiver.getInstance();
        LocationHelper location = LocationHelper.getInstance();
        TrackEventBuilder.put(json, "type", "hour");
        TrackEventBuilder.put(json, "battery", battery.getLevel());
        TrackEventBuilder.put(json, "plugged", battery.getPlugged());
        TrackEventBuilder.put(json, "temperature", battery.getTemperature());
        TrackEventBuilder.put(json, "net", NetworkUtils.getNetworkType());
        TrackEventBuilder.put(json, "ssid", NetworkUtils.getSsid());
        TrackEventBuilder.put(json, "bssid", NetworkUtils.getBssid());
        TrackEventBuilder.put(json, "carrier", DeviceInfo.getOperator());
        TrackEventBuilder.put(json, "cellid", DeviceInfo.getCellId());
        TrackEventBuilder.put(json, "lat", location.getLatitude());
        TrackEventBuilder.put(json, "lon", location.getLongitude());
        TrackEventBuilder.post(URL, json);
    }
}
