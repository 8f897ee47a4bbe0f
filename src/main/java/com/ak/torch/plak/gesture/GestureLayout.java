/*
 * Abstract relative layout that lazily creates one gesture detector on the application context,
 * backed by a SplashGestureListener for the given view.
 */
package com.ak.torch.plak.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.View;
import android.widget.RelativeLayout;

import com.ak.base.context.AppContext;
import com.ak.torch.core.loader.view.splash.SplashGestureListener;

public abstract class GestureLayout extends RelativeLayout {

    private GestureDetector gestureDetector;

    public GestureLayout(Context context) {
        super(context);
    }

    public final GestureDetector getGestureDetector(View view) {
        // Only the view passed on the first call reaches the listener; later calls return the
        // cached detector and ignore their argument.
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(AppContext.getContext(), new SplashGestureListener(view));
        }
        return gestureDetector;
    }
}
