package com.ak.torch.landingpage;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 落地页：返回按钮与加载失败提示、进度条、WebView，全部用代码搭建
 */
final class LandingPageView extends LinearLayout {
  private Activity activity;
  final String adKey;
  WebView webView;
  ProgressBar progressBar;
  TextView errorView;
  private Button backButton;
  final PageState state = new PageState();

  LandingPageView(Activity activity, String adKey) {
    super(activity);
    this.activity = activity;
    this.adKey = adKey;
    setOrientation(VERTICAL);
    setBackgroundColor(Color.WHITE);

    LinearLayout bar = new LinearLayout(activity);
    backButton = new Button(activity);
    backButton.setText("关闭");
    backButton.setOnClickListener(new BackClickListener(this));
    bar.addView(backButton);
    errorView = new TextView(activity);
    errorView.setText("页面加载失败");
    errorView.setGravity(Gravity.CENTER_VERTICAL);
    errorView.setVisibility(View.GONE);
    bar.addView(errorView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
    progressBar.setMax(100);
    addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    webView = new WebView(activity);
    WebSettings settings = webView.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setDomStorageEnabled(true);
    webView.setWebViewClient(new LandingWebViewClient(this));
    webView.setWebChromeClient(new LandingChromeClient(this));
    webView.setDownloadListener(new LandingDownloadListener(this));
    webView.setOnKeyListener(new BackKeyListener(this));
    addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
  }

  /**
   * 加载请求的页面，加载完成后显示
   */
  final void loadUrl(String url) {
    state.status = 2;
    state.pendingCallback = true;
    webView.loadUrl(url);
  }

  final void resetState() {
    state.status = 0;
    state.pendingCallback = false;
    webView.stopLoading();
    removeAllViews();
    webView.destroy();
  }

  final void navigateBack() {
    if (webView.canGoBack()) {
      webView.goBack();
      updateNavButtons();
    } else {
      close();
    }
  }

  final void close() {
    activity.finish();
  }

  final void updateNavButtons() {
    backButton.setText(webView.canGoBack() ? "返回" : "关闭");
  }

  final void handleLoadError() {
    state.status = 4;
    state.pendingCallback = false;
    errorView.setVisibility(View.VISIBLE);
  }

  /**
   * 页面状态：2 请求加载，6 页面内跳转加载中，3 加载完成，4 加载失败
   */
  static final class PageState {
    int status;
    boolean pendingCallback;
  }

  interface PageCallback {
    void onPageLoaded();
  }
}
