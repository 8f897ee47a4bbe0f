package com.ak.torch.landingpage;

import android.view.View;

/**
 * 请求的页面加载完成：收起加载失败提示
 */
final class PageLoadedCallback implements LandingPageView.PageCallback {
  private LandingWebViewClient client;

  PageLoadedCallback(LandingWebViewClient client) {
    this.client = client;
  }

  @Override
  public final void onPageLoaded() {
    client.owner.errorView.setVisibility(View.GONE);
  }
}
