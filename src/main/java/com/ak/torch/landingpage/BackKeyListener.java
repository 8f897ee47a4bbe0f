/*
 * Key listener that consumes a back-key press only while the owner's WebView has history. It goes
 * back one page, refreshes the navigation buttons and returns true. In every other case it returns
 * false, so the event keeps propagating, and any exception is logged and treated as unhandled.
 */
package com.ak.torch.landingpage;

import android.view.KeyEvent;
import android.view.View;

import com.ak.base.log.AkLogUtils;

/**
 * Back key listener
 *
 */
final class BackKeyListener implements View.OnKeyListener {
  private LandingPageView owner;

  BackKeyListener(LandingPageView owner) {
    this.owner = owner;
  }

  @Override
  public final boolean onKey(View v, int keyCode, KeyEvent event) {
	try {
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
		  if (owner.webView.canGoBack()) {
			owner.webView.goBack();
			owner.updateNavButtons();
			return true;
		  }
		}
	} catch (Exception e) {
        AkLogUtils.logThrowable(e);
    }

    return false;
  }
}
