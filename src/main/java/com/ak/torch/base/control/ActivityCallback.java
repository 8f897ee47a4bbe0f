/*
 * Lets a component be handed the Activity it should work with.
 */
package com.ak.torch.base.control;

import android.app.Activity;

public interface ActivityCallback {

    void attachActivity(Activity activity);
}
