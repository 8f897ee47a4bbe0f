package com.ak.base.observer;

/**
 * 在主线程把事件交给观察者
 */
final class ObserverTask implements Runnable {

    private final ObserverRegistry registry;

    private final Observer observer;

    private final IntentEvent event;

    ObserverTask(ObserverRegistry registry, Observer observer, IntentEvent event) {
        this.registry = registry;
        this.observer = observer;
        this.event = event;
    }

    @Override
    public final void run() {
        observer.onEvent(registry, event);
    }
}
