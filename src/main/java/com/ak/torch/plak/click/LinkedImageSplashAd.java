/*
 * ClickableSplashAd subclass that exposes the linked image and extra JSON from the ad config. When
 * shown as type 2, it clears the ad space's dated offline cache folder.
 */
package com.ak.torch.plak.click;

import android.text.TextUtils;
import android.view.View;

import com.ak.base.storage.FileUtils;
import com.ak.base.utils.TimeUtil;
import com.ak.torch.base.bean.BaseAd;
import com.ak.torch.base.control.LinkedImageAd;
import com.ak.torch.base.config.SdkPaths;
import com.ak.torch.plak.offline.AdSpaceTaskManager;
import com.ak.torch.plak.offline.OfflineSplashScheduler;

import java.io.File;

import org.json.JSONObject;

/**
 * 联盟开屏。
 *
 */
public final class LinkedImageSplashAd extends ClickableSplashAd implements LinkedImageAd {

  public LinkedImageSplashAd(BaseAd adData, int type) {
    super(adData, type);
  }

  /**
   * 跳过的构造函数
   *
   * @param adData 广告数据
   * @param type 广告类型
   * @param preloadMarker 特殊标记，无实际功能，随便写
   */
  public LinkedImageSplashAd(BaseAd adData, int type, byte preloadMarker){
    super(adData,type);
    // The byte argument only selects this constructor; it marks the ad as preloaded, which changes
    // the show event and skips the cache cleanup.
    this.preloaded = true;
  }



  @Override public final boolean hasLinkedImage() {
    return !TextUtils.isEmpty(super.getExtraJson().optString("linkedimg", ""));
  }

  @Override public final String getLinkedImage() {
    return super.getExtraJson().optString("linkedimg", "");
  }

  @Override // 清除当天的离线缓存
  public final void onAdShowed(View view, boolean isBelowApi14, int adType) {
    // A type 2 show that was not preloaded cancels the space's offline scheduler task and, unless
    // the ad has expired, deletes the same dated folder that OfflineSplashLoader reads, before the
    // parent handles the show.
    if (adType == 2 && !preloaded) {
      OfflineSplashScheduler task =
          AdSpaceTaskManager.getInstance().getTask(adData.getRequestInfo().getTorchSpaceId());
      if (task != null) {
        task.cancel();
      }

      if (!adData.getConfig().isExpired()) {
        File folder = new File(SdkPaths.getOnlineDir(
            adData.getRequestInfo().getTorchSpaceId()) + TimeUtil.formatDate(
            "yyyy-MM-dd", 0));
        FileUtils.deleteRecursively(folder);
      }
    }
    super.onAdShowed(view, isBelowApi14, adType);
  }

  @Override public final JSONObject getContent() {
    return super.getExtraJson();
  }
}
