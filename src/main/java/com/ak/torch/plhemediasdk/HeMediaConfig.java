/*
 * Reports this ad module's version string and type code, and starts SDK initialization through a
 * task submitted to TaskHandle while the shared initialized flag is still false.
 */
package com.ak.torch.plhemediasdk;

import com.ak.threadpool.task.TaskHandle;
import com.ak.torch.base.module.BaseModule;

public class HeMediaConfig extends BaseModule {

    /**
     * Shared state: InitTask sets it to true, and both request adapters read it before each
     * request.
     */
    public static boolean initialized = false;

    @Override
    public final String getVersion() {
        return "1.4.1030";
    }

    @Override
    public final int getType() {
        return 256;
    }


    /**
     * 未初始化时提交初始化任务
     */
    public static void initSdk() {
        if (!initialized) {
            TaskHandle.submit(new InitTask());
        }
    }
}
