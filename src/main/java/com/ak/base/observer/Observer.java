package com.ak.base.observer;

/**
 * ObserverRegistry 的观察者
 */
public interface Observer {

    /**
     * @return true 时分发在观察者上同步进行
     */
    default boolean isSynchronized() {
        return false;
    }

    void onEvent(ObserverRegistry registry, IntentEvent event);
}
