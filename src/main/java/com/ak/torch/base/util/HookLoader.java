/*
 * Looks up an optional installer class by reflection. When its static isHookInstall check returns
 * true, it schedules the class's static install method with the given keys as a background
 * HookTask.
 */
package com.ak.torch.base.util;

import com.ak.base.log.AkLogUtils;
import com.ak.threadpool.task.TaskHandle;

import java.lang.reflect.Method;

public final class HookLoader {
    public static boolean installHook(String... keys) {
        try {
            Class<?> clazz = Class.forName("com.ak.android.appIntegration.HookInstaller");
            Method isHookInstallMethod = clazz.getDeclaredMethod("isHookInstall");
            isHookInstallMethod.setAccessible(true);
            if ((Boolean) isHookInstallMethod.invoke(null)) {
                Method methodInstall = clazz.getDeclaredMethod("install", String[].class);
                TaskHandle.submit(new HookTask("isHookInstall", methodInstall, keys));
                // keys[0] is read here, so at least one key must be passed. With none, the
                // exception is logged and false returned even though the task was already
                // submitted.
                AkLogUtils.logDevDebug("key: " + keys[0] + "install hooked");
                return true;
            }
        } catch (Throwable throwable) {
            // ClassNotFound 不显示此异常
            if (!(throwable instanceof ClassNotFoundException)) {
                AkLogUtils.logDevThrowable(throwable);
            }
        }

        return false;
    }

}
