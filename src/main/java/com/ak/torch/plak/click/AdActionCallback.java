/*
 * Third-party download callback that finishes a deferred ad click. On success it copies the
 * download-start, download-done and install tracking URL lists into the ad JSON, updates the
 * cached ad bean and may point the material at the downloaded path. On either outcome it then runs
 * the owner's handleClick with the stored activity, click type and callback.
 */
package com.ak.torch.plak.click;

import android.app.Activity;

import com.ak.base.utils.JsonUtil;
import com.ak.torch.base.bean.AdMeta;
import com.ak.torch.common.base.ActionCallBack;
import com.ak.torch.core.cache2.BeanFileCache;
import com.ak.torch.thirdparty.download.ThirdPartyDownloader;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * // 点击事件统一在这里实现
 */
final class AdActionCallback implements ThirdPartyDownloader.Callback {
  private ClickableSplashAd owner;

  private Activity activity;
  /**
   * The click type bits from onAdClick, passed back unchanged to handleClick.
   */
  private int position;
  private ActionCallBack callBack;

  AdActionCallback(ClickableSplashAd owner, Activity activity, int position, ActionCallBack callBack) {
    this.owner = owner;
    this.activity = activity;
    this.position = position;
    this.callBack = callBack;
  }

  @Override
  public final void onSuccess(String newPath, String src) {
    // 向本地追踪下载监控
    JSONObject jsonObject = owner.adData.getJson();
    List<String> listStart = owner.adData.getConfig().getTrackingUrls().getDownloadStartUrls();
    JSONArray jsonArray = new JSONArray();
    for (int i = 0; i < listStart.size(); i++) {
      jsonArray.put(listStart.get(i));
    }
    JsonUtil.put(jsonObject, "tk_dl_begin", jsonArray);
    // download success
    List<String> doneArray = owner.adData.getConfig().getTrackingUrls().getDownloadDoneUrls();
    JSONArray jsonArrayDone = new JSONArray();
    for (int i = 0; i < doneArray.size(); i++) {
      jsonArrayDone.put(doneArray.get(i));
    }
    JsonUtil.put(jsonObject, "tk_dl_done", jsonArrayDone);
    // install success
    List<String> doneInsList = owner.adData.getConfig().getTrackingUrls().getInstallUrls();
    JSONArray jsonArrayIns = new JSONArray();
    for (int i = 0; i < doneInsList.size(); i++) {
      jsonArrayIns.put(doneInsList.get(i));
    }
    JsonUtil.put(jsonObject, "tk_ins", jsonArrayIns);
    BeanFileCache.updateBean(owner.adData);
    // The material is replaced only when the owner's appPackage still equals the current material
    // path; newPath becomes both the path and the extra's "path".
    if (owner.appPackage.equals(owner.adData.getConfig().getMaterialInfo().path)) {
      JSONObject extra = new JSONObject();
      JsonUtil.put(extra, "path", newPath);
      AdMeta material = new AdMeta();
      material.path = newPath;
      material.extra = extra;
      owner.adData.getConfig().setMaterial(material);
    }
    // 处理交互逻辑
    owner.handleClick(activity, position, callBack);
  }

  @Override
  public final void onFailure() {
    // 处理交互逻辑
    owner.handleClick(activity, position, callBack);
  }
}
