package com.ak.torch.core.track;

/**
 * 实现层交给核心的事件（Core.invokeCoreTask）：错误码、信息与原因，上报为错误
 */
public final class EventDispatcher {
    public static Object handleEvent(Object... args) {
        new ErrorReporter((Integer) args[0], (String) args[1])
                .setCause(args.length > 2 ? (Throwable) args[2] : null).report();
        return null;
    }
}
