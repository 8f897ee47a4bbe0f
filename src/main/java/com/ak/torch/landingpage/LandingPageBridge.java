/*
 * Activity bridge that hosts a LandingPageView. onCreate builds the view from the intent's "url"
 * and "key" extras and loads the URL, onNewIntent loads a new URL into the existing view, and
 * onDestroy resets the view and drops it. The back key is routed to the view's own back navigation
 * instead of the activity.
 */
package com.ak.torch.landingpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.ak.base.log.AkLogUtils;

public class LandingPageBridge extends AbstractActivityBridge {
    private LandingPageView landingView;
    /**
     * Static, so the latest URL is shared by every bridge instance.
     */
    private static String pageUrl;
    public static final String WINDOW_FLAGS = "WindowFlags";

    @Override
    public void onInit(Activity activity) {
        super.onInit(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int flags = getActivity().getIntent().getIntExtra(WINDOW_FLAGS, -1);
        // Fullscreen is added only when the FLAG_FULLSCREEN bit is set in the passed flags value.
        if ((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        pageUrl = getActivity().getIntent().getStringExtra("url");
        String adKey = getActivity().getIntent().getStringExtra("key");
        landingView = new LandingPageView(getActivity(), adKey);
        getActivity().setContentView(landingView);
        landingView.loadUrl(pageUrl);
        AkLogUtils.logDevDebug("LandingPage:" + pageUrl);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (landingView != null) {
            landingView.resetState();
            landingView = null;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            if (landingView != null) {
                pageUrl = intent.getStringExtra("url");
                landingView.loadUrl(pageUrl);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = true;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // Both actions of the back key return true, but navigation runs only on key up, so
                // one press navigates once.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    landingView.navigateBack();
                }
                break;
            default:
                result = super.dispatchKeyEvent(event);
                break;
        }
        return result;
    }
}
