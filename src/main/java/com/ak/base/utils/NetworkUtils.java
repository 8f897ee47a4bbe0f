/*
 * Reads Wi-Fi and connectivity state through managers exposed by AppContext. It checks the
 * matching permission with AppContext.checkPermissions before most system calls. Most failures are
 * swallowed and turned into neutral results such as "", 0 or an empty JSON array. The MAC address
 * is cached in a static field once read, while the other values are read fresh on every call.
 * getNetworkType reduces the active connection to a small code: 0 for none or other, 1 for Wi-Fi,
 * 2 to 4 for mobile by generation, and 5 for unknown mobile.
 */
package com.ak.base.utils;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ak.base.context.AppContext;
import com.ak.base.log.AkLogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NetworkUtils {
    /**
     * Stays null or empty while permission is missing, so later calls try again.
     */
    private static String macAddress = null;

    /**
     * Reads only while the cache is empty. A null from WifiManager is stored as "", so callers
     * never get null.
     */
    public static String getMacAddress() {
        try {
            if (TextUtils.isEmpty(macAddress) && AppContext.checkPermissions("getMacAddress", "android.permission.ACCESS_WIFI_STATE")) {
                macAddress = AppContext.getWifiManager().getConnectionInfo().getMacAddress();
            }
        } catch (Throwable ignored) {
        }

        macAddress = macAddress != null ? macAddress : "";
        return macAddress;
    }

    /**
     * Returns "" when permission is missing, the connection info is null, or the BSSID is empty.
     */
    public static String getBssid() {
        try {
            if (AppContext.checkPermissions("getConnectedBssid", "android.permission.ACCESS_WIFI_STATE")) {
                WifiInfo wifiInfo = AppContext.getWifiManager().getConnectionInfo();
                if (wifiInfo != null && !TextUtils.isEmpty(wifiInfo.getBSSID())) {
                    return wifiInfo.getBSSID();
                }
            }
        } catch (Throwable ignored) {
        }

        return "";
    }

    /**
     * Returns 0 when permission is missing or the read throws, for example on a null WifiInfo.
     */
    public static int getRssi() {
        int rssi = 0;
        try {
            if (AppContext.checkPermissions("getConnectedRssi", "android.permission.ACCESS_WIFI_STATE")) {
                WifiInfo wifiInfo = AppContext.getWifiManager().getConnectionInfo();
                rssi = wifiInfo.getRssi();
            }
        } catch (Throwable ignored) {
        }

        return rssi;
    }

    /**
     * The platform usually reports the SSID wrapped in double quotes, and it is returned
     * unchanged.
     */
    public static String getSsid() {
        try {
            if (AppContext.checkPermissions("getConnectedSsid", "android.permission.ACCESS_WIFI_STATE")) {
                WifiInfo wifiInfo = AppContext.getWifiManager().getConnectionInfo();
                if (wifiInfo != null && !TextUtils.isEmpty(wifiInfo.getSSID())) {
                    return wifiInfo.getSSID();
                }
            }
        } catch (Throwable ignored) {
        }

        return "";
    }

    /**
     * Falls back to a new empty list when permission is missing or the call throws. WifiManager
     * can still return null here, which getScanResultsJson checks.
     */
    private static List<ScanResult> getScanResults() {
        try {
            if (AppContext.checkPermissions("getWifiList", "android.permission.ACCESS_WIFI_STATE")) {
                return AppContext.getWifiManager().getScanResults();
            }
        } catch (Throwable throwable) {
            AkLogUtils.logThrowable(throwable);
        }

        return new ArrayList();
    }

    /**
     * Each entry is a one-key object mapping SSID to BSSID, such as {"ssidA":"bssidA"}. If put
     * fails, that entry is still appended as an empty object.
     */
    public static JSONArray getScanResultsJson() {
        JSONArray wifiList = new JSONArray();

        try {
            List scanResults = getScanResults();
            if (scanResults != null) {
                Iterator iterator = scanResults.iterator();

                while (iterator.hasNext()) {
                    ScanResult result = (ScanResult) iterator.next();
                    JSONObject resultObj = new JSONObject();

                    try {
                        resultObj.put(result.SSID, result.BSSID);
                    } catch (JSONException jsonException) {
                        AkLogUtils.logThrowable(jsonException);
                    }

                    wifiList.put(resultObj);
                }
            }
        } catch (Throwable throwable) {
            AkLogUtils.logThrowable(throwable);
        }

        return wifiList;
    }

    /**
     * Returns 0 without ACCESS_NETWORK_STATE, with no connected network, or on a connection that
     * is neither Wi-Fi nor mobile. For example, a connected mobile network on HSPA gives 3 and on
     * LTE gives 4.
     */
    public static int getNetworkType() {
        int type = 1;
        if (!AppContext.checkPermissions("getActiveNetworkInfo", "android.permission.ACCESS_NETWORK_STATE")) {
            return 0;
        } else {
            NetworkInfo networkInfo = null;
            ConnectivityManager manager = AppContext.getConnectivityManager();
            if (manager != null) {
                networkInfo = manager.getActiveNetworkInfo();
            }

            if (networkInfo != null && networkInfo.isConnected()) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return 1;
                } else if (networkInfo.getType() != ConnectivityManager.TYPE_MOBILE) {
                    return 0;
                } else {
                    String subtypeName = networkInfo.getSubtypeName();
                    switch (networkInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                            type = 5;
                            break;
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            type = 2;
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            type = 3;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            type = 4;
                            break;
                        default:
                            // Subtypes not listed fall back to the subtype name. GSM gives 2;
                            // TD-SCDMA, WCDMA or CDMA2000 give 3; anything else gives 5.
                            if (subtypeName.equalsIgnoreCase("GSM")) {
                                type = 2;
                            } else if (subtypeName.equalsIgnoreCase("TD-SCDMA")
                                    || subtypeName.equalsIgnoreCase("WCDMA")
                                    || subtypeName.equalsIgnoreCase("CDMA2000")) {
                                type = 3;
                            } else {
                                type = 5;
                            }
                    }
                    return type;
                }
            } else {
                return 0;
            }
        }
    }

    /**
     * Reports isAvailable rather than isConnected, so a network that is available but still
     * connecting counts. Returns false without ACCESS_NETWORK_STATE or when there is no active
     * network.
     */
    public static boolean isNetworkConnected() {
        boolean isConnected = false;
        ConnectivityManager manager = AppContext.getConnectivityManager();
        if (AppContext.checkPermissions("isNetworkConnected", "android.permission.ACCESS_NETWORK_STATE")) {
            NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                isConnected = activeNetworkInfo.isAvailable();
            }
        }

        return isConnected;
    }

}
