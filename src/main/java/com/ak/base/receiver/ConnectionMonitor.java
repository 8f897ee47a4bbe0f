/*
 * A single shared monitor turns system broadcasts into observer events. Its constructor registers
 * one static receiver for connectivity changes and package installs, and registerActions adds more
 * actions to that same receiver. Each broadcast with an action marks a change and queues a task,
 * so the dispatch runs off the receiving call and consumes that mark.
 */
package com.ak.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.ak.base.context.AppContext;
import com.ak.base.observer.ObserverRegistry;
import com.ak.base.log.AkLogUtils;
import com.ak.threadpool.task.TaskHandle;

public final class ConnectionMonitor extends ObserverRegistry {

    private static final Object lock = new Object();

    private static ConnectionMonitor instance = null;

    public static ConnectionMonitor getInstance() {

        // The check is repeated under the lock so that concurrent first calls create one instance,
        // and so the constructor's receiver registration happens once.
        if (null == instance) {

            synchronized (lock) {

                if (null == instance) {

                    instance = new ConnectionMonitor();
                }
            }
        }

        return instance;
    }

    private static ActionReceiver receiver;

    private ConnectionMonitor() {

        super();

        if (null == receiver) {

            receiver = new ActionReceiver();
        }

        IntentFilter filter = new IntentFilter();

        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        AppContext.getContext().registerReceiver(receiver, filter);

        filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry a package: data URI, so the filter must name that scheme or
        // they do not match.
        filter.addDataScheme("package");

        AppContext.registerReceiver(receiver, filter);

    }

    public static void registerActions(String... actions) {

        // The receiver exists only after getInstance() has run. Each call registers it again with
        // a new filter.
        IntentFilter filter = new IntentFilter();

        for (String action : actions) {

            filter.addAction(action);
        }

        AppContext.registerReceiver(receiver, filter);
    }

    final class ActionReceiver extends BroadcastReceiver {

        ConnectionMonitor getMonitor() {

            return ConnectionMonitor.this;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {

            try {
                if (intent != null && !TextUtils.isEmpty(intent.getAction())) {

                    markChanged();

                    TaskHandle.submit(new ReceiverDispatchTask(this, "onreceiver", intent));
                }
            } catch (Throwable t) {

                AkLogUtils.logDevThrowable(t);
            }
        }
    }
}
