/*
 * A task that calls a stored static method once, passing the whole string array as its single
 * argument. It logs any failure instead of rethrowing it.
 */
package com.ak.torch.base.util;

import com.ak.base.log.AkLogUtils;
import com.ak.threadpool.core.NamedTask;

import java.lang.reflect.Method;

final class HookTask extends NamedTask {

    private Method method;
    private String[] args;

    HookTask(String taskID, Method method, String[] args) {
        super(taskID, 99);
        this.method = method;
        this.args = args;
    }

    @Override
    public final Object call() {
        return invokeHook();
    }

    private Void invokeHook() {
        try {
            method.setAccessible(true);
            // The array is wrapped in an Object[] so the varargs invoke passes it as one argument
            // instead of spreading the strings.
            method.invoke(null, new Object[]{args});
        } catch (Throwable throwable) {
            AkLogUtils.logDevThrowable(throwable);
        }
        return null;
    }
}
