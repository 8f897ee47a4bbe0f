/*
 * Keeps one process-wide instance that listens for location updates on its own HandlerThread and
 * answers position queries from last-known fixes. The constructor runs during class
 * initialization. It fetches LocationManager, starts the thread and posts message 0 to the
 * handler. Callers pick the allowed providers through addProvider, and both update requests and
 * reads are filtered by that list and by permission checks. Each getter caches the value it last
 * read and returns it when no fix is available.
 */
package com.ak.base.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.HandlerThread;

import com.ak.base.context.AppContext;
import com.ak.base.log.AkLogUtils;

import java.util.ArrayList;
import java.util.List;

public final class LocationHelper {
    /**
     * Built eagerly at class load, so the constructor runs on whichever thread first touches
     * LocationHelper.
     */
    private static LocationHelper instance = new LocationHelper();
    /**
     * Static but assigned in the constructor; the static helpers rely on the instance having been
     * built first.
     */
    static LocationManager locationManager;
    /**
     * Allow-list of provider names, empty by default. While it is empty, getBestLocation returns
     * null and requestUpdates registers nothing.
     */
    private static ArrayList<String> providers = new ArrayList();
    private HandlerThread locationThread = null;
    private Handler handler = null;
    /**
     * Each getter overwrites its field on a fresh fix and otherwise returns the previous value,
     * which is "0.0" or 0 until the first fix.
     */
    String latitude = "0.0";
    String longitude = "0.0";
    private float accuracy = 0.0F;
    private float speed = 0.0F;
    private long time = 0L;
    private double altitude = 0.0D;
    private LocationListener locationListener = new LocationUpdateListener(this);

    // Registers for updates on the gps, network and passive providers.
    static void requestAllUpdates(LocationHelper helper) {
        // Network accepts fine or coarse permission, while gps and passive require fine, matching
        // lastKnownLocation.
        helper.requestUpdates("gps", true);
        helper.requestUpdates("network", false);
        helper.requestUpdates("passive", true);
    }

    /**
     * Order matters: locationManager must be set before any request, and initThread must create
     * the handler before the message is sent.
     */
    private LocationHelper() {
        locationManager = (LocationManager) AppContext.getContext().getSystemService(Context.LOCATION_SERVICE);
        this.initThread();
        this.handler.sendMessage(this.handler.obtainMessage(0));
    }

    public static LocationHelper getInstance() {
        return instance;
    }

    /**
     * Appends each name not already present, in order; the contains check runs per element, so
     * duplicates within one call are skipped too.
     */
    public static void addProvider(String... providerNames) {
        for (int index = 0; index < providerNames.length; ++index) {
            String provider = providerNames[index];
            if (!providers.contains(provider)) {
                providers.add(provider);
            }
        }
    }

    /**
     * This thread's looper is handed to requestLocationUpdates, so listener callbacks run off the
     * main thread. Its uncaught exceptions are only logged.
     */
    private void initThread() {
        locationThread = new HandlerThread("locationThread");
        locationThread.setUncaughtExceptionHandler(new UncaughtExceptionLogger());
        locationThread.start();
        this.handler = new LocationHandler(this, locationThread.getLooper());
    }

    /**
     * Registers only when the provider is on the allow-list and currently enabled. Updates are
     * asked for at most every 10000 ms or after 1 metre of movement.
     */
    private void requestUpdates(String provider, boolean needsFinePermission) {
        try {
            if (providers.contains(provider)) {
                List enableProviders = locationManager.getProviders(true);
                if (enableProviders != null && enableProviders.contains(provider)) {
                    if (needsFinePermission) {
                        if (hasFinePermission("requestLocationUpdates " + provider)) {
                            locationManager.requestLocationUpdates(provider, 10000L, 1.0F, locationListener, locationThread.getLooper());
                        }
                    } else if (hasLocationPermissions("requestLocationUpdates " + provider)) {
                        locationManager.requestLocationUpdates(provider, 10000L, 1.0F, locationListener, locationThread.getLooper());
                    }
                }
            }
        } catch (Throwable throwable) {
            AkLogUtils.logDevThrowable(throwable);
        }

    }

    public final String getLatitude() {
        Location location = this.getBestLocation();
        if (location != null) {
            // A fix at latitude 39.9 yields "39.9", which is kept for later calls that find no
            // fix.
            this.latitude = "" + location.getLatitude();
        }

        return this.latitude;
    }

    public final String getLongitude() {
        Location location = this.getBestLocation();
        if (location != null) {
            this.longitude = "" + location.getLongitude();
        }

        return this.longitude;
    }

    public final float getAccuracy() {
        Location location = this.getBestLocation();
        // Accuracy, speed and altitude change only when the fix actually carries that value;
        // otherwise the cached one stays.
        if (location != null && location.hasAccuracy()) {
            this.accuracy = location.getAccuracy();
        }

        return this.accuracy;
    }

    public final float getSpeed() {
        Location location = this.getBestLocation();
        if (location != null && location.hasSpeed()) {
            this.speed = location.getSpeed();
        }

        return this.speed;
    }

    public final long getTime() {
        Location location = this.getBestLocation();
        if (location != null) {
            this.time = location.getTime();
        }

        return this.time;
    }

    public final double getAltitude() {
        Location location = this.getBestLocation();
        if (location != null && location.hasAltitude()) {
            this.altitude = location.getAltitude();
        }

        return this.altitude;
    }

    /**
     * Tries gps, then network, then passive, each only if allowed. When none yields a fix, a null
     * handler gets a fresh thread without a message; otherwise message 0 is posted again. Either
     * way this call returns null.
     */
    private Location getBestLocation() {
        Location location = null;

        try {
            if (providers.size() == 0) {
                AkLogUtils.logDevDebug("Are you set any location provider? Return null.");
                return null;
            }

            if (providers.contains("gps")) {
                location = lastKnownLocation("gps");
            }

            if (location == null && providers.contains("network")) {
                location = lastKnownLocation("network");
            }

            if (location == null && providers.contains("passive")) {
                location = lastKnownLocation("passive");
            }

            if (location == null) {
                if (this.handler == null) {
                    this.initThread();
                    return location;
                }

                this.handler.sendMessage(this.handler.obtainMessage(0));
            }
        } catch (Throwable throwable) {
            AkLogUtils.logDevThrowable(throwable);
        }

        return location;
    }

    /**
     * gps and passive need fine permission, network accepts fine or coarse, and any other name
     * gives null.
     */
    private static Location lastKnownLocation(String provider) {
        Location location = null;

        try {
            if (!"gps".equals(provider) && !"passive".equals(provider)) {
                if ("network".equals(provider) && hasLocationPermissions("getLastKnownLocation")) {
                    location = locationManager.getLastKnownLocation(provider);
                }
            } else if (hasFinePermission("getLastKnownLocation")) {
                location = locationManager.getLastKnownLocation(provider);
            }
        } catch (Throwable throwable) {
            AkLogUtils.logDevThrowable(throwable);
        }

        return location;
    }

    private static boolean hasFinePermission(String tag) {
        return AppContext.checkPermissions(tag, "android.permission.ACCESS_FINE_LOCATION");
    }

    static boolean hasLocationPermissions(String tag) {
        return AppContext.checkPermissions(tag, "android.permission.ACCESS_FINE_LOCATION") || AppContext.checkPermissions(tag, "android.permission.ACCESS_COARSE_LOCATION");
    }

    // Unregisters the given listener from the location manager.
    static void removeUpdates(LocationListener listener) {
        try {
            // Skipped silently when neither location permission is held.
            if (hasLocationPermissions("removeUpdates")) {
                locationManager.removeUpdates(listener);
            }
        } catch (Throwable throwable) {
            AkLogUtils.logDevThrowable(throwable);
        }
    }

}
