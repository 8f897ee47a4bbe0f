package com.ak.torch.common.bridge;

public interface BridgeObject {
    Object invoke(int method, Object... args);
}
