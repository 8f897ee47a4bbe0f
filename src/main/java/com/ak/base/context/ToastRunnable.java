package com.ak.base.context;

import android.widget.Toast;

/**
 * 在主线程给用户显示一条提示
 */
final class ToastRunnable implements Runnable {

    private final String message;

    ToastRunnable(String message) {
        this.message = message;
    }

    @Override
    public final void run() {
        Toast.makeText(AppContext.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
