/*
 * Keeps observers, each with a tag list, and passes an IntentEvent to them only after a change has
 * been marked. Subclasses call markChanged() once per change and then dispatch(). Each dispatch
 * consumes one pending mark and notifies nobody when no mark is pending. An observer with no tags
 * gets every event; one with tags gets only events whose action is among them. Notification walks
 * a snapshot of the map and rechecks each observer, so one removed meanwhile is skipped.
 */
package com.ak.base.observer;

import android.os.Looper;

import com.ak.base.context.AppContext;
import com.ak.base.log.AkLogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ObserverRegistry {

    /**
     * The counter is atomic, so broadcast threads can add marks while a dispatch holds the lock.
     */
    protected final void markChanged() {

        this.dirty.incrementAndGet();
    }

    /**
     * An empty tag list means the observer wants all events.
     */
    ConcurrentHashMap<Observer, List<Object>> observers;

    private final AtomicInteger dirty;

    public ObserverRegistry() {

        this.observers = new ConcurrentHashMap<Observer, List<Object>>();
        this.dirty = new AtomicInteger();
    }

    public final void register(Observer observer) {

        if (observer == null) {

            throw new NullPointerException("QHObserver == null");
        }

        synchronized (this) {

            if (!this.observers.containsKey(observer)) {

                this.observers.put(observer, new ArrayList<Object>());
            }
        }
    }

    public final void registerTags(Observer observer, Object... tags) {

        if (observer == null) {

            throw new NullPointerException("QHObserver == null || tags == null");
        }

        // register runs first so that a list exists. tags needs at least one element, because
        // tags[0] is read unconditionally.
        this.register(observer);

        synchronized (this) {

            if (this.observers.containsKey(observer)) {

                List<Object> current = this.observers.get(observer);

                // only the first tag is registered
                for (int i = 0; i <= 0; i++) {

                    Object tag = tags[0];

                    if (!current.contains(tag)) {

                        current.add(tag);
                    }
                }
            }
        }
    }

    public final void unregister(Observer observer) {

        this.observers.remove(observer);
    }

    public final void dispatch(IntentEvent event) {

        // The flag is true exactly when the caller is on the main thread, so this overload never
        // posts and always calls observers directly.
        dispatch(event, Looper.myLooper() == Looper.getMainLooper());
    }

    public final void dispatch(IntentEvent event, boolean onMainThread) {

        try {

            synchronized (this) {

                ConcurrentHashMap<Observer, List<Object>> temp = null;

                // observers are notified once for each markChanged() call not yet dispatched
                if (this.dirty.get() > 0) {

                    // Two markChanged() calls followed by three dispatches notify observers twice;
                    // the third dispatch finds the counter at zero.
                    this.dirty.decrementAndGet();

                    if (this.observers != null && !this.observers.isEmpty()) {

                        // Observers registered during the loop below are not in this copy and miss
                        // this event.
                        temp = new ConcurrentHashMap<Observer, List<Object>>();

                        temp.putAll(this.observers);
                    }
                }

                if (temp != null && !temp.isEmpty()) {

                    for (Map.Entry<Observer, List<Object>> entry : temp.entrySet()) {

                        if (entry.getValue().size() == 0) {

                            this.notifyObserver(entry.getKey(), event, onMainThread);

                        } else {

                            if (entry.getValue().contains(event.action)) {

                                this.notifyObserver(entry.getKey(), event, onMainThread);
                            }
                        }
                    }
                }

                if (temp != null) {

                    temp.clear();
                }
            }

        } catch (Throwable t) {

            AkLogUtils.logDevThrowable(t);
        }
    }

    private void notifyObserver(Observer observer, IntentEvent event, boolean onMainThread) {

        if (observer.isSynchronized()) {

            synchronized (observer) {

                if (observers.containsKey(observer)) {

                    // Posts only when main-thread delivery was asked for from another thread; the
                    // posted task runs later, outside the observer lock.
                    if (onMainThread && Looper.myLooper() != Looper.getMainLooper()) {

                        AppContext.runOnMainThread(new ObserverTask(this, observer, event));

                    } else {

                        observer.onEvent(this, event);
                    }
                }
            }

        } else {

            if (observers.containsKey(observer)) {

                if (onMainThread && Looper.myLooper() != Looper.getMainLooper()) {

                    AppContext.runOnMainThread(new ObserverTask(this, observer, event));

                } else {

                    observer.onEvent(this, event);
                }
            }
        }
    }
}
