/*
 * Fans Activity lifecycle events out to a list of registered
 * Application.ActivityLifecycleCallbacks, so that several listeners can follow one activity.
 * addCallbacks builds the list on first use. The dispatch methods forward resume, pause and
 * destroy to each callback in the order it was registered, and destroy empties the list. No other
 * lifecycle events are forwarded.
 */
package com.ak.torch.videoplayer.observer;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.ak.base.log.AkLogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity生命周期观察者
 */
@RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public final class ActivityObserver {
    //回调列表
    private List<Application.ActivityLifecycleCallbacks> callbacks = null;

    /**
     * 调用resume方法
     */
    public final void dispatchResumed(Activity activity) {
        AkLogUtils.logDebug("Activity lifecycle callback OnActivityResumed");
        // If no callback was ever added, the list is still null, so this check turns the dispatch
        // into a log-only call.
        if (null != callbacks && callbacks.size() > 0)
            for (Application.ActivityLifecycleCallbacks callback : callbacks) {
                // A callback that adds another callback during this loop would make the ArrayList
                // iterator throw ConcurrentModificationException.
                callback.onActivityResumed(activity);
            }
    }

    /**
     * 调用pause方法
     */
    public final void dispatchPaused(Activity activity) {
        AkLogUtils.logDebug("Activity lifecycle callback OnActivityPaused");
        if (null != callbacks && callbacks.size() > 0)
            for (Application.ActivityLifecycleCallbacks callback : callbacks) {
                callback.onActivityPaused(activity);
            }
    }

    /**
     * 调用destroy方法
     */
    public final void dispatchDestroyed(Activity activity) {
        AkLogUtils.logDebug("Activity lifecycle callback OnActivityDestroyed");
        if (null != callbacks && callbacks.size() > 0)
            for (Application.ActivityLifecycleCallbacks callback : callbacks) {
                callback.onActivityDestroyed(activity);
            }
    }

    /**
     * 添加回调
     */
    public final void addCallbacks(Application.ActivityLifecycleCallbacks callback) {
        // The list is created by the first add. Nothing checks for duplicates, so a callback added
        // twice is called twice.
        if (null == callbacks)
            callbacks = new ArrayList<>();
        callbacks.add(callback);
    }

    /**
     * 销毁
     */
    public final void destroy() {
        // The list is cleared but kept, so a later addCallbacks reuses it instead of creating a
        // new one.
        if (null != callbacks)
            callbacks.clear();
        AkLogUtils.logDebug("ActivityObserver has destroyed");
    }
}
