/*
 * A pool task turns one received Intent into an IntentEvent keyed by its action and dispatches it
 * on the monitor. The one-argument dispatch calls observers directly on whichever thread runs
 * call().
 */
package com.ak.base.receiver;

import android.content.Intent;

import com.ak.base.observer.IntentEvent;
import com.ak.threadpool.core.NamedTask;

final class ReceiverDispatchTask extends NamedTask {

    private ConnectionMonitor.ActionReceiver receiver;

    private Intent intent;

    ReceiverDispatchTask(ConnectionMonitor.ActionReceiver receiver, String name, Intent intent) {

        super(name, 1);

        this.receiver = receiver;

        this.intent = intent;
    }

    @Override
    public final Object call() {

        this.receiver.getMonitor().dispatch(new IntentEvent(intent, intent.getAction()));

        return null;
    }
}
