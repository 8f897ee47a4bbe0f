/*
 * Handles taps on a back or close control of a LandingPageView: it steps back one page in the
 * WebView history when possible and otherwise closes the landing page.
 */
package com.ak.torch.landingpage;

import android.view.View;

/**
 * Back/Close click listener
 */
final class BackClickListener implements View.OnClickListener {
  private LandingPageView owner;

  BackClickListener(LandingPageView owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View v) {
    if (owner.webView != null && owner.webView.canGoBack()) {
      owner.webView.goBack();
    } else {
      owner.close();
    }
  }
}
