/*
 * WebView download hook that hands APK downloads to UrlHandler.downloadApk under the owner's ad
 * key and logs each request together with whether it was treated as an APK.
 */
package com.ak.torch.landingpage;

import android.text.TextUtils;
import android.webkit.DownloadListener;

import com.ak.base.log.AkLogUtils;

final class LandingDownloadListener implements DownloadListener {
  private LandingPageView owner;

  LandingDownloadListener(LandingPageView owner) {
    this.owner = owner;
  }

  @Override
  public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
    // Stays false for empty URLs and non-APK downloads, which are only logged.
    boolean downloadStartUrlCheck = false;
    if (!TextUtils.isEmpty(url) && UrlHandler.isApkDownload(url, contentDisposition, mimetype)) {
      UrlHandler.downloadApk(owner.adKey, url);
      downloadStartUrlCheck = true;
    }
    AkLogUtils.logDebug("downloadStartUrlCheck:" + downloadStartUrlCheck
        + "\nurl:" + url + "\nuserAgent" + userAgent
        + "\ncontentDisposition" + contentDisposition
        + "\nmimetype" + mimetype + "\ncontentLength" + contentLength);
  }
}
