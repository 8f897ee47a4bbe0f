/*
 * Routes URLs from the landing WebView. APK links start a tracked download, phone links dial, file
 * and web links load in place, and any other scheme is handled as a tracked deep link.
 */
package com.ak.torch.landingpage;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ak.base.log.AkLogUtils;
import com.ak.torch.base.bean.BaseAd;
import com.ak.torch.base.util.DeepLinkHelper;
import com.ak.torch.core.action.AppActions;
import com.ak.torch.core.cache2.BeanFileCache;
import com.ak.torch.core.track.TrackEventBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public final class UrlHandler {

  public static boolean isApkDownload(String url, String contentDisposition, String mimeType) {
    // Counts as an APK when the URL or the content disposition looks like an APK file, or when the
    // MIME type is the Android package type.
    return !TextUtils.isEmpty(url)
        && (isApkUrl(url)
        || mimeType.contains("application/vnd.android.package-archive")
        || (!TextUtils.isEmpty(contentDisposition) && isApkUrl(contentDisposition)));
  }

  private static boolean isApkUrl(@NonNull String url) {
    // Matches "x.apk" and "x.apk?v=1" but not "x.apks".
    return url.endsWith(".apk") || url.contains(".apk?");
  }

  public static boolean handleUrl(String adKey, String url) {
    boolean result = true;
    // Returns true when the URL was handled here, and false for file and http(s) URLs so the
    // WebView loads them. A "tel:" URL whose dial fails falls through to the deep-link branch,
    // because it matches neither file nor http.
    if (isApkUrl(url)) {
      downloadApk(adKey, url);
    } else if (!url.startsWith("tel:") || !DeepLinkHelper.dial(url.replaceFirst("tel:", ""))) {
      if (url.startsWith("file:")) {
        result = false;
      } else if (url.startsWith("https:") || url.startsWith("http:")) {
        result = false;
      } else {
        new AppActions().handleInstallResult(adKey, url, null);
        BaseAd ad = BeanFileCache.loadBean(adKey);
        //TRACK:打开deeplink
        new TrackEventBuilder(ad.getEntity(), 91, 0, 0).setLinkAction(url, 1).send();
      }
    }
    return result;
  }

  public static void downloadApk(String adKey, String url) {
    if (!TextUtils.isEmpty(url)) {
      try {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("path", url);
        new AppActions().openPath(adKey, jsonObject);
        BaseAd ad = BeanFileCache.loadBean(adKey);
        new TrackEventBuilder(ad.getEntity(), 91, 0, 0).setLinkAction(url, 0).send();
      } catch (JSONException e) {
        AkLogUtils.logThrowable(e);
      }
    }
  }
}
