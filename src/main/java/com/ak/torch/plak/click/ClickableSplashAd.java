/*
 * Handles show, close, click and video callbacks for a splash ad, turning them into tracking
 * reports and click actions. All methods share adData and the tracking URLs read at construction.
 * The show and close reports, and the click report in onAdClick, go to EventReporter only when the
 * request's cache type is 0. onAdClick chooses by process id: "0" runs local handling that ends in
 * a deep link, an install result or handleClick, and "203" starts a ThirdPartyDownloader whose
 * AdActionCallback later calls handleClick.
 */
package com.ak.torch.plak.click;

import android.app.Activity;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;

import com.ak.base.context.AppContext;
import com.ak.base.log.AkLogUtils;
import com.ak.base.utils.AppUtils;
import com.ak.download.DownloadManager;
import com.ak.download.DownloadStatus;
import com.ak.download.bean.DownloadInfo;
import com.ak.torch.base.bean.AdItem;
import com.ak.torch.base.bean.BaseAd;
import com.ak.torch.base.bean.TrackingEvent;
import com.ak.torch.base.bean.TrackingUrls;
import com.ak.torch.common.base.ActionCallBack;
import com.ak.torch.core.action.AppActions;
import com.ak.torch.core.activation.ActivationTracker;
import com.ak.torch.core.cache2.BeanFileCache;
import com.ak.torch.core.launch.LaunchRecorder;
import com.ak.torch.core.control.ActivityChecker;
import com.ak.torch.core.track.TrackEventBuilder;
import com.ak.torch.core.track.ViewSeqTracker;
import com.ak.torch.plak.ad.EventReporter;
import com.ak.torch.thirdparty.download.ClickInfoBuilder;
import com.ak.torch.thirdparty.download.ThirdPartyDownloader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联盟开屏。-展现事件、点击事件、播放事件
 *
 */
public class ClickableSplashAd extends ActivityChecker {
  private TrackingUrls trackInfo;

  public ClickableSplashAd(BaseAd adData, int type) {
    super(adData, type);
    // Fills this class's public adData field, which every method here reads, as do
    // LinkedImageSplashAd and AdActionCallback.
    this.adData = adData;
    trackInfo = adData.getConfig().getTrackingUrls();
  }

  @Override
  public void onAdShowed(View view, boolean isBelowApi14, int adType) {
    // The show is reported only for cache type 0: event 11 when the ad came through the preload
    // constructor, 10 otherwise. The component type is 1 only when the below-API-14 flag is set
    // and the config has component info; the flag alone gives 0.
    if (adData.getRequestInfo().getCacheType() == 0) {  //联盟预加载展现时事件
      EventReporter reporter;
      if (preloaded) {
        reporter = new EventReporter(11, trackInfo);
      } else {
        reporter = new EventReporter(10, trackInfo);
      }
      reporter.setComponentType(isBelowApi14 && adData.getConfig().hasComponentInfo() ? 1 : 0).report();
    }
    super.onAdShowed(view, isBelowApi14, adType);
  }

  @Override public final void onComClick(Point touchPoint) {
    // Acts only when the superclass reports a component and the config, cast to the plak AdItem,
    // has process id "0"; otherwise the component click is ignored.
    boolean isPlaying = super.hasComponent();
    boolean result = isPlaying && ((com.ak.torch.plak.ad.AdItem) adData.getConfig()).getProcessId().equals("0");
    if (result) {
      AkLogUtils.logInfo("广告点击:"+adData.getRequestInfo().getTorchSpaceId()+"\n位置:"+adData.getRequestInfo().getIndex());
      TrackEventBuilder builder =
          new TrackEventBuilder(adData.getEntity(), 22, 0, 1).setAdType(adType);

      if (hasVideo()) {
        builder.setViewTime(lastPosition);
      }

      EventReporter reporter = new EventReporter(22, trackInfo,0);
      if (touchPoint != null) {
        reporter.setOffset(touchPoint.x, touchPoint.y);
      }
      reporter.setComponentType(1);
      reporter.report();
      // The track event is handed to runTask instead of being sent here, unlike onAdClick, which
      // calls send() directly.
      runTask(builder);
    }
  }

  @Override public final boolean hasComponent() {
    return super.hasComponent();
  }

  @Override public final String getComponentName() {
    return super.getComponentName();
  }

  @Override public final void onAdClosed(int type) {
    super.onAdClosed(type);
    // The close is reported as event 31 only for cache type 0; the three-argument overload below
    // also attaches the dislike type and message.
    if (adData.getRequestInfo().getCacheType() == 0){
      new EventReporter(31,trackInfo).report();
    }
  }

  @Override public final void onAdClosed(int type, String msg, int source) {
    super.onAdClosed(type, msg, source);
    //dislike
    if (adData.getRequestInfo().getCacheType() == 0){
      new EventReporter(31,trackInfo).setDislikeRule(type,msg).report();
    }
  }

  /**
   * 公共点击处理方法
   *
   * @param clickType 点击区域
   * @param callBack 点击回调（请保证在主线程更新 UI）
   * @param downPoint 按下的坐标
   * @param upPoint 松开的坐标
   */
  @Override public final void onAdClick(Activity activity, View view, int clickType, ActionCallBack callBack,
      Point downPoint, Point upPoint) {
    // Only process ids "0" and "203" are handled; any other id, or a null adData, makes the click
    // a no-op.
    if (adData != null) {
      String processId = ((com.ak.torch.plak.ad.AdItem) adData.getConfig()).getProcessId();
      if (processId.equals("0")) { //本地处理
        // Styles 0 and 1 save the ad bean, and a non-empty deep link also caches it, so both can
        // happen for one click.
        switch (adData.getConfig().getStyle()) {
          case 0:
          case 1:
            BeanFileCache.saveBean(adData);
            break;
        }
        if (!TextUtils.isEmpty(adData.getConfig().getDeepLink())) {
          BeanFileCache.cacheBean(adData);
        }
        AkLogUtils.logInfo("广告点击:"+adData.getRequestInfo().getTorchSpaceId()+"\n位置:"+adData.getRequestInfo().getIndex());
        TrackEventBuilder builder =
                new TrackEventBuilder(adData.getEntity(), 21, toActionType(clickType), state).setTouchPoints(
                        view, downPoint, upPoint).setAdType(adType)
                        .setCacheStatus(adData.getRequestInfo().getCacheType());

        if (hasVideo()) {
          builder.setViewTime(lastPosition);
        }

        builder.send();

        AdItem adItem = adData.getConfig();
        if (adData.getRequestInfo().getCacheType() == 0) {
          EventReporter reporter = new EventReporter(21, trackInfo, clickType);
          reporter.setComponentType(0);
          if (upPoint != null) {
            reporter.setOffset(upPoint.x, upPoint.y);
          }
          reporter.report();
        }

        // Bit 3 of clickType selects the deep-link action. clickType 8 (binary 1000) gives (8 >> 3
        // & 1) == 1, while 4 gives 0 and falls to the next branch.
        if (!TextUtils.isEmpty(adItem.getDeepLink()) && (clickType >> 3 & 1) == 1) {
          JSONObject extra = adItem.getMaterialInfo().extra;
          try {
            // The material extra is copied through toString before deep_link is added, so the
            // stored material JSON stays unchanged. A JSON error is only logged, and the action is
            // still reported.
            extra = new JSONObject(extra.toString());
            extra.put("deep_link", true);
          } catch (JSONException e) {
            AkLogUtils.logThrowable(e);
          }
          reportAction(getInteractionType(), extra, callBack);
        } else if (AppActions.handleInstallResult(adItem.getUniqueKey(), adItem.getDeepLink(),
                adItem.getMaterialInfo().appPkg)) {
          // Reached when handleInstallResult returned true, so no click action follows. Event 61
          // is sent only while the activation is pending, and the mark is then cleared so it fires
          // once.
          if (ActivationTracker.isPending(adItem.getUniqueKey())) {
            AkLogUtils.logInfo("App激活:"+adData.getRequestInfo().getTorchSpaceId()+"\n位置:"+adData.getRequestInfo().getIndex());
            new TrackEventBuilder(adData.getEntity(), 61, 0, state).setCacheStatus(adData.getRequestInfo().getCacheType())
                    .send();
            adData.getConfig().onActivated();
            ActivationTracker.clear(adItem.getUniqueKey());
          }
        } else {
          handleClick(activity, clickType, callBack);
        }
      } else if (processId.equals("203")) {
        super.onAdClick(activity, view, clickType, callBack, downPoint, upPoint);
        if (adData != null) {
          if (adData.getRequestInfo().getCacheType() == 0) {
            EventReporter reporter = new EventReporter(21, trackInfo, clickType);
            if (upPoint != null) {
              reporter.setOffset(upPoint.x, upPoint.y);
            }
            reporter.report();
          }
          List<String> paths = new ArrayList<>();
          // appPackage falls back to the material path when it is empty; AdActionCallback later
          // compares against it to decide whether to swap in the downloaded path.
          if (TextUtils.isEmpty(appPackage)) {
            appPackage = adData.getConfig().getMaterialInfo().path;
          }
          paths.add(appPackage);
          ClickInfoBuilder clickInfo = new ClickInfoBuilder().setIds(paths);
          List<String> urls = clickInfo.setClickInfo(adData, view, downPoint, upPoint).build();
          ThirdPartyDownloader adDownload =
                  new ThirdPartyDownloader(this.adData, urls);
          // The click action is deferred: AdActionCallback calls handleClick with the same
          // clickType after the download succeeds or fails.
          adDownload.setCallback(new AdActionCallback(this, activity, clickType, callBack)).start();
        }
      }
    }
  }

  @Override public final void onVideoChanged(int state, int adRealPosition, int videoPosition) {
    onVideoViewChanged(null, state, adRealPosition, videoPosition);
  }

  @Override public final void onVideoViewChanged(View view, int what, int adRealPosition,
      int videoPosition) {
    AkLogUtils.logDebug("onVideoChanged,status:" + what + " currentPosition:" + adRealPosition);
    // Non-video ads ignore all player callbacks. For video ads, the state code what is reported
    // as-is to both channels before the per-state handling.
    if (hasVideo()) {
      lastPosition = adRealPosition;
      new EventReporter(what, trackInfo).report();
      new TrackEventBuilder(adData.getEntity(), what, 0, videoPosition).setViewTime(lastPosition).send();
      switch (what) {
        case 81:
          // Only for DSP id 145, and only on the first 81 callback, a ViewSeqTracker starts on the
          // view; firstPlay is never reset here.
          if (adData.getConfig().getDspId() == 145
                  && firstPlay){
             videoTracker = new ViewSeqTracker(adData.getConfig().getTrackingUrls()).trackView(view);
            firstPlay = false;
          }
          break;
        case 82:
          // States 82, 84 and 85 flush milestones up to the given position; 84 and 85 then reset
          // lastReportedPosition to -1, so a later playback reports every milestone again.
          reportProgress(adRealPosition);
          break;
        case 84:
          reportProgress(adRealPosition);
          lastReportedPosition = -1;
          break;
        case 85:
          if (videoTracker != null){
            videoTracker.stopTrackers();
          }
          videoTracker = null;
          reportProgress(adRealPosition);
          lastReportedPosition = -1;
          break;
      }
    }
  }


  /**
   * Playback position in ms up to which milestones were reported; -1 means none yet, so a
   * milestone at 0 ms still fires.
   */
  private int lastReportedPosition = -1;

  @Override public final void updateVideoProgress(int currentPosition) {
    //上报进度事件
    AkLogUtils.logDebug("updateVideoProgress, currentPosition:" + currentPosition);
    if (hasVideo()) {
      lastPosition = currentPosition;
      reportProgress(currentPosition);
    }
  }

  @Override public final BaseAd getAdItem() {
    return adData;
  }

  @Override public final boolean openDeepLink() {
    if (adData == null) {
      return false;
    }
    return AppActions.handleInstallResult(adData.getConfig().getUniqueKey(), adData.getConfig().getDeepLink(),
        adData.getConfig().getMaterialInfo().appPkg);
  }

  @Override public final boolean isPreCache() {
    return adData != null && adData.getRequestInfo().getCacheType() == 1;
  }

  private void reportProgress(int currentPosition) {
    // Positions at or below the last reported one are ignored, so repeated or backward ticks send
    // nothing.
    if (currentPosition > lastReportedPosition) {
      List<TrackingEvent> trackingEvents = trackInfo.getEventList();
      for (int i = 0; i < trackingEvents.size(); i++) {
        TrackingEvent progress = trackingEvents.get(i);
        // Each event's type is a milestone in seconds and fires as event 80 when its ms value lies
        // in (lastReportedPosition, currentPosition]. With last 4000 and current 6000, type 5
        // (5000 ms) fires, while type 4 (4000 ms) was already covered. The 1000L keeps the product
        // long.
        if (lastReportedPosition < progress.type * 1000L
            && progress.type * 1000L <= currentPosition) {
          EventReporter reporter = new EventReporter(80, trackInfo);
          reporter.setTrackUrls(progress.urls);
          reporter.report();
        }
      }
      lastReportedPosition = currentPosition;
    }
  }

  String appPackage = "";

  /**
   * Set only by the LinkedImageSplashAd marker constructor; it selects show event 11 and stops the
   * subclass from clearing the offline cache.
   */
  boolean preloaded = false;

  private int lastPosition = 0;

  private boolean firstPlay = true;

  private ViewSeqTracker videoTracker;

  public BaseAd adData;

  @Override protected final void handleClick(Activity activity, int clickType, ActionCallBack back) {
    // clickType 0 always opens the landing page; otherwise the style and one bit of clickType pick
    // the action.
    boolean shouldAddTrack = clickType != 0;
    if (shouldAddTrack) {
      int style = adData.getConfig().getStyle();
      // Style 0 checks bit 0 and style 2 checks bit 2. For example, style 2 with clickType 4
      // (binary 100) reports the action with the unmodified material extra; unmatched pairs open
      // the landing page.
      if (style == 0 && (clickType & 1) == 1
          || style == 2 && (clickType >> 2 & 1) == 1) {
        reportAction(getInteractionType(),adData.getConfig().getMaterialInfo().extra, back);
      } else if (style == 1 && (clickType >> 1 & 1) == 1) {
        String url = adData.getConfig().getMaterialInfo().appPkg;
        String appKey = adData.getConfig().getDownloadKey();
        // Status 6 leads to a version check; any other status reports the action with the plain
        // extra.
        if (DownloadStatus.getStatus(appKey, url) == 6) {
          DownloadInfo downloadInfo = DownloadManager.getInstance().findByKey(appKey);
          if (downloadInfo != null && !TextUtils.isEmpty(downloadInfo.getFilePath())) {
            url = downloadInfo.getFilePath();
          }

          int localNum = AppUtils.getVersionCode(url);
          // A local version code below appVersionCode still reports the action. With a new enough
          // version, bit 4 reports the action with installed set to true on a copy of the extra,
          // and without bit 4 the app is launched.
          if (localNum < adData.getConfig().getMaterialInfo().appVersionCode) {
            reportAction(getInteractionType(),adData.getConfig().getMaterialInfo().extra, back);
          } else if ((clickType >> 4 & 1) == 1) {
            JSONObject extra = adData.getConfig().getMaterialInfo().extra;
            try {
              extra = new JSONObject(extra.toString());
              extra.put("installed", true);
            } catch (JSONException e) {
              AkLogUtils.logThrowable(e);
            }
            reportAction(getInteractionType(),extra, back);
          } else {
            launchApp();
          }
        } else {
          reportAction(getInteractionType(),adData.getConfig().getMaterialInfo().extra, back);
        }
      } else {
        openLanding(activity);
      }
    } else {
      openLanding(activity);
    }
  }

  @Override
  public final boolean openInstalledApk() {
    return launchApp();
  }

  private boolean launchApp() {
    // Returns true only when AppUtils.launchApp succeeds. A pending activation sends event 61 and
    // clears the mark; otherwise the launch sends event 65. Every successful launch is recorded by
    // LaunchRecorder, and a failure shows a toast only for a disabled app.
    boolean result = false;
    String url = adData.getConfig().getMaterialInfo().appPkg;
    if (AppUtils.launchApp(url)) {
      result = true;
      if (ActivationTracker.isPending(adData.getConfig().getUniqueKey())) {
        AkLogUtils.logInfo("App激活:"+adData.getRequestInfo().getTorchSpaceId()+"\n位置:"+adData.getRequestInfo().getIndex());
        new TrackEventBuilder(adData.getEntity(), 61, 0, 0).setCacheStatus(adData.getRequestInfo().getCacheType())
            .send();
        adData.getConfig().onActivated();
        ActivationTracker.clear(adData.getConfig().getUniqueKey());
      } else {
        new TrackEventBuilder(adData.getEntity(), 65, 0, 0).setCacheStatus(adData.getRequestInfo().getCacheType())
                .send();
        adData.getConfig().onOpened();
      }
      LaunchRecorder.record();
    } else if (AppUtils.isAppDisabled(url)) {
      AppContext.showToast("应用已被禁止启动");
    }
    return result;
  }
}
