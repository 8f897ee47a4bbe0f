/*
 * Releases the owning AdViewLoader's presenter when an activity is attached to the loaded ad,
 * reaching the loader through the AdLoadCallback's owner field.
 */
package com.ak.torch.plak.nativead;

import android.app.Activity;

import com.ak.torch.base.control.ActivityCallback;

/**
 * 绑定activity时释放presenter
 */
final class AdViewActivityCallback implements ActivityCallback {

    private AdLoadCallback owner;

    AdViewActivityCallback(AdLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void attachActivity(Activity activity) {
        if (owner.owner.presenter != null) {
            owner.owner.presenter.release();
        }
    }

}
