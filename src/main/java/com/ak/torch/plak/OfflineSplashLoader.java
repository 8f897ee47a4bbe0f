/*
 * Reads splash ads cached for an ad space in the folder built from SdkPaths.getOnlineDir and
 * TimeUtil.formatDate("yyyy-MM-dd", 0). hasValidOfflineCache only checks the expiry encoded in a
 * file name. loadOfflineAd parses the files into ads and returns the first usable one, or an error
 * code, inside a MethodResult.
 */
package com.ak.torch.plak;

import com.ak.base.log.AkLogUtils;
import com.ak.base.storage.FileUtils;
import com.ak.base.utils.TimeUtil;
import com.ak.torch.base.bean.BaseAd;
import com.ak.torch.base.bean.MethodResult;
import com.ak.torch.base.config.SdkPaths;
import com.ak.torch.core.cache2.BeanFileCache;
import com.ak.torch.core.dispatch.AdDispatcher;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.plak.click.LinkedImageSplashAd;
import com.ak.torch.plak.offline.AdSpaceTaskManager;
import com.ak.torch.plak.offline.OfflineSplashScheduler;
import com.ak.torch.videoplayer.PlayerCache;

import java.io.File;

import org.json.JSONObject;

public final class OfflineSplashLoader {

  // 筛选缓存文件
  public static boolean hasValidOfflineCache(String adspaceId) {
    try {
      String cacheFolder =
          SdkPaths.getOnlineDir(adspaceId) + TimeUtil.formatDate("yyyy-MM-dd", 0) + "/";
      File cacheFolderFile = new File(cacheFolder);
      String[] list = cacheFolderFile.list();
      if (list == null || list.length <= 0) {
        return false;
      }
      // Only the first listed name is checked: the expiry is the text after the last underscore up
      // to ".d". For "ad_5000.dat" that gives 5000, which is valid while the clock reads below
      // 5000; a name with no ".d" after the underscore is invalid.
      int start = list[0].lastIndexOf("_") + 1;
      int end = list[0].indexOf(".d", start);
      if (end == -1) {
        return false;
      }
      long adExpire = Long.parseLong(list[0].substring(start, end));
      return adExpire > TimeUtil.currentTimeMillis();
    } catch (Throwable t) {
      return false;
    }
  }

  private static boolean isEmptyOrFileUrl(String url) {
    return url.equals("") || url.startsWith("file://");
  }

  public static MethodResult<TorchNativeSplashAd> loadOfflineAd(final String adspaceId) {
    String cacheFolder =
        SdkPaths.getOnlineDir(adspaceId) + TimeUtil.formatDate("yyyy-MM-dd", 0) + "/";
    File file = new File(cacheFolder);
    String[] list = file.list(new OfflineFileFilter());
    MethodResult<TorchNativeSplashAd> result = new MethodResult<>();
    if (list != null && list.length > 0) {
      // Files are tried in listing order. The first one that parses to a non-null ad ends the loop
      // with either success or an image or video error, while an exception sets code 11000012 and
      // moves on to the next file.
      for (String name : list) {
        try {
          String content = FileUtils.readFile(new File(file, name));
          BaseAd ad = AdDispatcher.getInstance().buildAdBean(1, new JSONObject(content));
          if (ad != null) {
            // 判断图片是否本地化
            JSONObject json = ad.getEntity().getNativeJson(false);
            if (isEmptyOrFileUrl(json.optString("video", ""))) {
              OfflineSplashScheduler task = AdSpaceTaskManager.getInstance().getTask(adspaceId);
              if (task != null
                  && task.enabled
                  && (!isEmptyOrFileUrl(json.optString("contentimg", "")) || !isEmptyOrFileUrl(
                  json.optString("logo", "")) || !isEmptyOrFileUrl(
                  json.optString("linkedimg", "")))) {
                result.result = MethodResult.Result.RESULT_ERROR;
                result.code = 11000010;
                result.message = "image not offline";
                return result;
              } else {
                result.result = MethodResult.Result.RESULT_OK;
                // Wrapped as a LinkedImageSplashAd of type 2; a video ad also saves its bean and
                // registers in PlayerCache under the ad key.
                LinkedImageSplashAd splashAd = new LinkedImageSplashAd(ad, 2);
                if (splashAd.hasVideo()) {
                  BeanFileCache.saveBean(ad);
                  PlayerCache.put(splashAd.getKey(), splashAd);
                }
                result.data = new TorchNativeSplashAd(splashAd);
                return result;
              }
            } else {
              result.result = MethodResult.Result.RESULT_ERROR;
              result.code = 11000011;
              result.message = "video not offline";
              return result;
            }
          }
        } catch (Exception e) {
          result.result = MethodResult.Result.RESULT_ERROR;
          result.code = 11000012;
          result.message = e.toString();
          AkLogUtils.logThrowable(e);
        }
      }
    } else {
      result.result = MethodResult.Result.RESULT_ERROR;
      result.code = 11000009;
      result.message = "no offline";
    }
    return result;
  }
}
