package com.ak.torch.common.bridge;

public class BridgeObjectProxy implements BridgeObject {
    private final BridgeObject target;

    public BridgeObjectProxy(BridgeObject target) {
        this.target = target;
    }

    @Override
    public Object invoke(int method, Object... args) {
        return target == null ? null : target.invoke(method, args);
    }

    public <T> T check(Object obj, Object defaultValue) {
        if (obj != null) {
            return (T) obj;
        }
        return (T) defaultValue;
    }
}
