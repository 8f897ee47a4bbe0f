/*
 * Handles a thread's uncaught exception only by logging it, without passing it on to any other
 * handler.
 */
package com.ak.base.utils;

import com.ak.base.log.AkLogUtils;

final class UncaughtExceptionLogger implements Thread.UncaughtExceptionHandler {
    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        AkLogUtils.logDevThrowable(throwable);
    }
}
