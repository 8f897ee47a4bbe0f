/*
 * Handles clicks and app launches for one ad, on top of the tracking done in BaseAdAction.
 * handleClick reads touchOffset as a bit field checked against the ad's style. Depending on the
 * bits, it either reports the interaction to the caller through a main-thread ReportRunnable,
 * launches the installed app, or falls back to the landing page. launchApp starts the advertised
 * package and sends a tracking event. The event code depends on whether ActivationTracker still
 * holds a pending activation for the ad.
 */
package com.ak.torch.core.control;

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
import com.ak.torch.base.bean.BaseAd;
import com.ak.torch.base.bean.AdMeta;
import com.ak.torch.base.util.DeepLinkHelper;
import com.ak.torch.common.base.ActionCallBack;
import com.ak.torch.core.activation.ActivationTracker;
import com.ak.torch.core.launch.LaunchRecorder;
import com.ak.torch.core.track.TrackEventBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityChecker extends BaseAdAction {

    /**
     * Kept alongside the entity held by the base class, because the config, download key and
     * request info are read from BaseAd.
     */
    private BaseAd bean;

    public ActivityChecker(BaseAd ad, int adType) {
        super(ad.getEntity(), adType);
        bean = ad;
    }

    @Override
    public BaseAd getAdItem() {
        return bean;
    }

    protected void handleClick(Activity activity, int touchOffset, final ActionCallBack callBack) {
        // A zero touchOffset carries no touch-system bits, so the landing page is opened directly.
        boolean isTouchSystem = touchOffset != 0;
        if (!isTouchSystem) {
            openLanding(activity);
        } else {
            int offset = bean.getConfig().getStyle();
            // Style 0 needs bit 0, style 2 needs bit 2 and style 1 needs bit 1. For example, style
            // 2 with touchOffset 5 (binary 101) has bit 2 set, so the action is reported. With
            // touchOffset 2, the same style falls through to the landing page.
            if ((offset == 0 && (touchOffset & 1) == 1) || (offset == 2 && ((touchOffset >> 2) & 1) == 1)) {
                reportAction(getInteractionType(), bean.getConfig().getMaterialInfo().extra, callBack);
            } else if (offset == 1 && ((touchOffset >> 1) & 1) == 1) {
                // 应用下载成功，且版本不低于要求时可直接打开应用
                String appPkg = bean.getConfig().getMaterialInfo().appPkg;
                String bid = bean.getConfig().getDownloadKey();
                // Only status 6 goes on to the version check; every other status reports the
                // action to the caller.
                int status = DownloadStatus.getStatus(bid, appPkg);
                if (status == 6) {
                    DownloadInfo downloadInfo = DownloadManager.getInstance().findByKey(bid);
                    // The version is read from the downloaded APK path when the download record
                    // has one; otherwise the package name is passed to AppUtils.getVersionCode.
                    String apkPath = downloadInfo != null && !TextUtils.isEmpty(downloadInfo.getApkPath()) ?
                            downloadInfo.getApkPath() : appPkg;
                    int versionCode = AppUtils.getVersionCode(apkPath);
                    // An app whose version is below appVersionCode is reported to the caller
                    // instead of being launched.
                    if (versionCode < bean.getConfig().getMaterialInfo().appVersionCode) {
                        reportAction(getInteractionType(), bean.getConfig().getMaterialInfo().extra, callBack);
                    } else {
                        // Bit 4 selects reporting with installed=true instead of launching here.
                        // For example, style 1 with touchOffset 18 (binary 10010) has bits 1 and 4
                        // set, so the caller is told the app is installed.
                        boolean isOpened = ((touchOffset >> 4) & 1) == 1;
                        if (isOpened) {
                            JSONObject extraJson = bean.getConfig().getMaterialInfo().extra;
                            try {
                                // The extra JSON is copied through its string form, so adding
                                // "installed" leaves the ad's stored extra unchanged. If parsing
                                // fails, the original object is reported as is.
                                extraJson = new JSONObject(extraJson.toString());
                                extraJson.put("installed", true);
                            } catch (JSONException e) {
                                AkLogUtils.logThrowable(e);
                            }
                            reportAction(getInteractionType(), extraJson, callBack);
                        } else {
                            launchApp();
                        }
                    }
                } else {
                    reportAction(getInteractionType(), bean.getConfig().getMaterialInfo().extra, callBack);
                }
            } else {
                openLanding(activity);
            }
        }
    }

    @Override
    public void updateVideoProgress(int state) {}

    @Override
    public final int getAppStatus() {
        // Returns -1 unless the interaction type is 2 and the material has both a path and a
        // package. In that case it returns the download status for the ad's download key.
        int status = -1;
        if (getInteractionType() == 2 && bean != null) {
            AdMeta materialInfo = bean.getConfig().getMaterialInfo();
            if (materialInfo != null) {
                String path = materialInfo.path;
                String appPkg = materialInfo.appPkg;
                String bid = bean.getConfig().getDownloadKey();
                if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(appPkg)) {
                    status = DownloadStatus.getStatus(bid, appPkg);
                }
            }
        }
        return status;
    }

    @Override
    public boolean isPreCache() {
        return false;
    }

    @Override
    public boolean hasComponent() {
        return bean.getConfig().hasComponentInfo();
    }

    @Override
    public boolean openInstalledApk() {
        return launchApp();
    }

    @Override
    public void onVideoChanged(int type, int position, int touchPos) {}

    @Override
    public void onComClick(Point point) {}

    /**
     * Only a successful AppUtils.launchApp sends a tracking event. A pending activation sends code
     * 61, calls onActivated and clears the pending entry, so later launches send 65 and call
     * onOpened instead. On failure, a toast is shown only when the package is disabled.
     */
    private boolean launchApp() {
        boolean isLaunched;
        String pkg = bean.getConfig().getMaterialInfo().appPkg;
        if (AppUtils.launchApp(pkg)) {
            if (ActivationTracker.isPending(bean.getConfig().getUniqueKey())) {
                AkLogUtils.logInfo("App激活:" + bean.getRequestInfo().getTorchSpaceId() + "\n位置:" + bean.getRequestInfo().getIndex());
                new TrackEventBuilder(bean.getEntity(), 61, 0, 0)
                        .setCacheStatus(bean.getRequestInfo().getCacheType())
                        .send();
                bean.getConfig().onActivated();
                ActivationTracker.clear(bean.getConfig().getUniqueKey());
            } else {
                new TrackEventBuilder(bean.getEntity(), 65, 0, 0)
                        .setCacheStatus(bean.getRequestInfo().getCacheType())
                        .send();
                bean.getConfig().onOpened();
            }
            LaunchRecorder.record();
            isLaunched = true;
        } else {
            isLaunched = false;
            if (AppUtils.isAppDisabled(pkg)) {
                AppContext.showToast("应用已被禁止启动");
            }
        }
        return isLaunched;
    }

    @Override
    public void onVideoViewChanged(View view, int state, int currentPosition, int status) {}

    @Override
    public String getComponentName() {
        return bean.getConfig().getComponentText();
    }

    protected final void runTask(TrackEventBuilder builder) {
        // Only component type 1 marks the builder as a click and dials the component's phone
        // number; other types just send the event.
        switch (bean.getConfig().getComponentInfo().componentType) {
            case 1:
                builder.setActionClick();
                DeepLinkHelper.dial(bean.getConfig().getComponentInfo().phoneNum);
                break;
            default:
        }
        builder.send();
    }

    /**
     * Posted to the main thread so the callback runs there whichever thread reports the action.
     */
    protected static void reportAction(final int actionType, final JSONObject jsonObjParam, final ActionCallBack callBack) {
        AppContext.runOnMainThread(new ReportRunnable(callBack,actionType,jsonObjParam));
    }
}
