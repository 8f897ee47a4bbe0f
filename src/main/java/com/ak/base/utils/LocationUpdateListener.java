package com.ak.base.utils;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * 收到一次定位后记下经纬度并停止监听
 */
final class LocationUpdateListener implements LocationListener {

    private final LocationHelper helper;

    LocationUpdateListener(LocationHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onLocationChanged(Location location) {
        if (location != null) {
            helper.latitude = "" + location.getLatitude();
            helper.longitude = "" + location.getLongitude();
            LocationHelper.removeUpdates(this);
        }
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onProviderDisabled(String provider) {
    }
}
