/*
 * Single-method callback interface that reports something has closed.
 */
package com.ak.torch.plak.callback;

public interface CloseCallback {
    void onClosed();
}
