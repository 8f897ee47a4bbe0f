/*
 * Keeps one ActivityObserver per Activity and forwards the Application's pause, resume and destroy
 * callbacks to the observer of the matching Activity. The first getObserver call creates the
 * singleton, which registers itself with that Activity's Application. When the last tracked
 * Activity is destroyed, the manager unregisters itself and sets both static fields to null, so
 * the next getObserver starts over.
 */
package com.ak.torch.videoplayer;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import com.ak.torch.videoplayer.observer.ActivityObserver;

import java.util.AbstractMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * activity 生命周期管理类
 */

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class
ActivityObserverManager implements Application.ActivityLifecycleCallbacks {

    /**
     * volatile so the double-checked creation in getObserver sees a fully built instance.
     */
    private static volatile ActivityObserverManager instance;
    /**
     * Assigned in the constructor and set back to null once the map empties.
     */
    private static ConcurrentHashMap<Activity, ActivityObserver> observers;

    private
    ActivityObserverManager(Activity outerActivity) {
        observers = new ConcurrentHashMap<>();
        outerActivity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    public static ActivityObserver getObserver(Activity outerActivity) {
        if (instance == null) {
            synchronized (ActivityObserverManager.class) {
                if (instance == null) {
                    instance = new ActivityObserverManager(outerActivity);
                }
            }
        }

        // An Activity that is already present keeps its existing observer, so repeated calls
        // return the same instance.
        if (!observers.containsKey(outerActivity)) {
            observers.put(outerActivity, new ActivityObserver());
        }

        return observers.get(outerActivity);
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Matches by identity (==) over the key set. Events for Activities that never asked for an
        // observer are ignored.
        Set<Activity> keySets = ((AbstractMap<Activity, ActivityObserver>) observers).keySet();
        for (Activity key : keySets) {
            if (key == activity) {
                observers.get(key).dispatchPaused(activity);
                break;
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Set<Activity> keySets = ((AbstractMap<Activity, ActivityObserver>) observers).keySet();
        for (Activity key : keySets) {
            if (key == activity) {
                observers.get(key).dispatchResumed(activity);
                break;
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

        Set<Activity> keySets = ((AbstractMap<Activity, ActivityObserver>) observers).keySet();
        for (Activity key : keySets) {
            if (key == activity) {
                // The observer first gets the destroyed event, then releases itself, and only then
                // is its entry removed.
                observers.get(key).dispatchDestroyed(activity);
                observers.get(key).destroy();
                observers.remove(key);
                // Removing the last entry resets the singleton, so a later getObserver registers a
                // new manager with the Application.
                if (observers.isEmpty()) {
                    activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                    instance = null;
                    observers = null;
                }
                break;
            }
        }
    }
}
