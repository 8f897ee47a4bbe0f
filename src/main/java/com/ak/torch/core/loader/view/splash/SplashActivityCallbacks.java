/*
 * Watches the application's activity lifecycle so that a splash ad ends when its host activity is
 * destroyed. After registerCallbacks(), destruction of that exact activity runs finishShow(),
 * unregisters, drops the activity reference and calls the subclass's onDismissed(). finishShow()
 * can also be called directly, and the shown flag lets the dismiss task and the controller's close
 * report happen only once.
 */
package com.ak.torch.core.loader.view.splash;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ak.base.context.AppContext;
import com.ak.torch.base.control.PlayerController;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;

public abstract class SplashActivityCallbacks implements Application.ActivityLifecycleCallbacks {
    private Activity activity;
    private PlayerController callback;
    TorchAdViewLoaderListener listener;
    /**
     * This guards against registering twice, and onActivityDestroyed ignores events until it is
     * set.
     */
    private boolean registered;
    private boolean shown;

    public SplashActivityCallbacks(Activity activity, TorchAdViewLoaderListener uiListener, PlayerController controller) {
        this.registered = false;
        this.shown = false;
        this.activity = activity;
        this.listener = uiListener;
        this.callback = controller;
    }

    public abstract void onDismissed();

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    public final void finishShow() {
        if (!this.shown) {
            this.shown = true;
            // The dismiss notification is posted to the main thread, while the controller's close
            // report runs on the calling thread.
            AppContext.runOnMainThread(new SplashDismissTask(this));
            this.callback.onAdClosed(0);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == this.activity && this.registered) {
            finishShow();
            this.activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            this.activity = null;
            onDismissed();
        }
    }

    public final void registerCallbacks() {
        if (!this.registered) {
            this.activity.getApplication().registerActivityLifecycleCallbacks(this);
        }
        this.registered = true;
    }
}
