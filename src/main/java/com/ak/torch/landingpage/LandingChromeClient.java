/*
 * Forwards WebView loading progress to the owner's progress bar, when one exists, and treats a
 * suspicious page title as a load failure.
 */
package com.ak.torch.landingpage;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class LandingChromeClient extends WebChromeClient {
  private LandingPageView owner;

  LandingChromeClient(LandingPageView owner) {
    this.owner = owner;
  }

  @Override
  public final void onProgressChanged(WebView view, int newProgress) {
    super.onProgressChanged(view, newProgress);
    if (owner.progressBar != null) {
      owner.progressBar.setProgress(newProgress);
    }
  }

  @Override
  public final void onReceivedTitle(WebView view, String title) {
    super.onReceivedTitle(view, title);
    // The match ignores case through toLowerCase, so "Network Error" and "ERROR 404" both call
    // handleLoadError; empty or null titles are skipped.
    if (!TextUtils.isEmpty(title) && title.toLowerCase().contains("error")) {
      owner.handleLoadError();
    }
  }
}
