/*
 * Web client for LandingPageView that shows and hides the progress bar, refreshes the navigation
 * buttons, reports load errors to the owner and sends URL navigation to UrlHandler. It also
 * advances owner.state: a page start resets the status and drops any waiting callback, and a page
 * finish marks the status and runs a waiting callback.
 */
package com.ak.torch.landingpage;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ak.base.log.AkLogUtils;

final class LandingWebViewClient extends WebViewClient {
  final LandingPageView owner;

  LandingWebViewClient(LandingPageView owner) {
    this.owner = owner;
  }

  @Override
  public final void onPageFinished(WebView view, String url) {
	try {
		super.onPageFinished(view, url);
		if (owner.progressBar != null) {
		  owner.progressBar.setVisibility(View.GONE);
		}
		view.loadUrl("javascript:document.body.style.margin=0");
		owner.updateNavButtons();

		// 页面加载完成，触发等待中的回调
		LandingPageView.PageState state = owner.state;
		LandingPageView.PageCallback callback = new PageLoadedCallback(this);
		// Status 4 is left unchanged and blocks the callback; the pending flag is cleared before
		// the callback runs, so it fires only once.
		if (state.status != 4) {
		  state.status = 3;
		  if (state.pendingCallback) {
			state.pendingCallback = false;
			callback.onPageLoaded();
		  }
		}
	} catch (Exception e) {
        AkLogUtils.logThrowable(e);
    }
  }

  @Override
  public final void onPageStarted(WebView view, String url, Bitmap favicon) {
	try {
		super.onPageStarted(view, url, favicon);
		if (owner.progressBar != null) {
		  owner.progressBar.setVisibility(View.VISIBLE);
		}
		owner.updateNavButtons();
		LandingPageView.PageState state = owner.state;
		// Status 2 survives a page start; any other status becomes 6.
		if (state.status != 2) {
		  state.status = 6;
		  state.pendingCallback = false;
		}
	} catch (Exception e) {
        AkLogUtils.logThrowable(e);
    }
  }

  @Override
  public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
    super.onReceivedHttpError(view, request, errorResponse);
    // Subresource failures are ignored; only main-frame errors count.
    if (request.isForMainFrame()) {
      owner.handleLoadError();
    }
  }

  @TargetApi(Build.VERSION_CODES.M)
  @Override
  public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
    super.onReceivedError(view, request, error);
    if (request.isForMainFrame()) {
      owner.handleLoadError();
    }
  }

  @Override
  public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    // This older overload has no request, so every error counts as a load failure.
    super.onReceivedError(view, errorCode, description, failingUrl);
    owner.handleLoadError();
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url) {
    // Returning true stops the WebView from loading the URL itself.
    return UrlHandler.handleUrl(owner.adKey, url);
  }
}
