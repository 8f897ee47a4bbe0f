/*
 * Base ad controller that turns player, view and click events for one ad entity into tracking
 * events. Each callback builds a TrackEventBuilder with an event code and, for most events, the
 * entity's cache type, then sends it. The state field starts at 1 and release sets it to 0; click
 * events carry it, so clicks after release record the released state. getInteractionType maps the
 * entity's action type to 1, 2 or 4; getAppInfo depends on that value, and openLanding switches on
 * the same action type. Several optional capabilities return false, 0 or null here and are
 * overridden by subclasses such as ActivityChecker.
 */
package com.ak.torch.core.control;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.ak.base.context.AppContext;
import com.ak.base.log.AkLogUtils;
import com.ak.torch.base.bean.AdEntity;
import com.ak.torch.base.bean.BaseAd;
import com.ak.torch.base.control.PlayerController;
import com.ak.torch.common.base.ActionCallBack;
import com.ak.torch.core.action.AppActions;
import com.ak.torch.core.cache2.BeanFileCache;
import com.ak.torch.core.track.TrackEventBuilder;

import org.json.JSONObject;

public class BaseAdAction implements PlayerController {

    private AdEntity adBean;
    protected int adType;
    /**
     * Set on the first onAdShowed, so only that call sends event 10 and every later call sends
     * event 11.
     */
    protected boolean exposed = false;
    /**
     * Holds 1 while active and 0 after release; it is passed as the status of click events.
     */
    protected int state = 1;

    public BaseAdAction(AdEntity bean, int type) {
        adBean = bean;
        adType = type;
        new AppActions();
    }

    @Override
    public final void release() {
        state = 0;
    }

    @Override
    public void onAdShowed(View view, boolean visible, int status) {
        if (exposed) {
            AkLogUtils.logInfo("广告非首次曝光:" + adBean.getUniqueKey() + "\n位置:" + adBean.getPosition());
            // The visible flag is true only when the caller reported the view as visible and the
            // entity has component info.
            new TrackEventBuilder(adBean, 11, 0, status).setCacheType(adType).setCacheStatus(adBean.getCacheType()).setVisible(visible && adBean.hasComponentInfo()).send();
        } else {
            exposed = !exposed;
            AkLogUtils.logInfo("广告首次曝光:" + adBean.getUniqueKey() + "\n位置:" + adBean.getPosition());
            new TrackEventBuilder(adBean, 10, 0, status).setCacheType(adType).setCacheStatus(adBean.getCacheType()).setVisible(visible && adBean.hasComponentInfo()).send();
        }
    }

    @Override
    public final String getAdSpaceId() {
        return adBean.getAdSpaceId();
    }

    @Override
    public final String getVideoUrl() {
        JSONObject jsonObject = adBean.getNativeJson(false);
        // Returns an empty string when the native JSON has no "video" key; hasVideo uses the same
        // lookup.
        return jsonObject.optString("video", "");
    }

    @Override
    public final String getKey() {
        return adBean.getUniqueKey();
    }

    @Override
    public final int getInteractionType() {
        // Action type 0 maps to 1, 1 to 2, 2 to 4, and anything else to -1. For example, an entity
        // with action type 1 reports 2, the only type for which getAppInfo returns app data.
        int type;
        switch (adBean.getActionType()) {
            case 0:
                type = 1;
                break;
            case 1:
                type = 2;
                break;
            case 2:
                type = 4;
                break;
            default:
                type = -1;
        }
        return type;
    }

    @Override
    public boolean openDeepLink() {
        return false;
    }

    @Override
    public boolean hasComponent() {
        return false;
    }

    @Override
    public boolean isPreCache() {
        return false;
    }

    @Override
    public boolean openInstalledApk() {
        return false;
    }

    @Override
    public final JSONObject getAppInfo() {
        JSONObject json;
        if (getInteractionType() == 2) {
            try {
                // Works on a copy parsed from the extra's string form, so adding "key" and
                // removing "path" and "app_md5" do not touch the entity's material. Any exception,
                // including a null material, yields an empty object.
                json = adBean.getMaterialInfo().extra;
                if (json != null) {
                    json = new JSONObject(json.toString());
                    json.put("key", adBean.getUniqueKey());
                    if (json.has("path")) json.remove("path");
                    if (json.has("app_md5")) json.remove("app_md5");
                } else {
                    json = new JSONObject();
                }
            } catch (Exception e) {
                json = new JSONObject();
                AkLogUtils.logDevThrowable(e);
            }
        } else {
            json = new JSONObject();
        }
        return json;
    }

    @Override
    public final boolean hasVideo() {
        return !TextUtils.isEmpty(adBean.getNativeJson(false).optString("video", ""));
    }

    public final void onClickView(Activity activity, View view) {
        onAdClick(activity, view, null, null);
    }

    @Override
    public final void onAdClick(Activity activity, View view, Point downPoint, Point upPoint) {
        // A null view is only logged; the click is still tracked.
        if (view == null) {
            AkLogUtils.logInfo("广告点击：传入的view不能为空");
        }
        // Passes a touchOffset of 0 and a null callback, so the tracked action type is 0.
        onAdClick(activity, view, 0, null, downPoint, upPoint);
    }

    @Override
    public void onAdClick(Activity activity, View view, int touchOffset, ActionCallBack callBack, Point downPoint, Point upPoint) {
        // Any nonzero touchOffset records action type 10000; zero records 0.
        int actionType = toActionType(touchOffset);
        new TrackEventBuilder(adBean, 21, actionType, state).setTouchPoints(view, downPoint, upPoint).setCacheStatus(adBean.getCacheType()).setCacheType(adType).send();
    }

    @Override
    public int getAppStatus() {
        return 0;
    }

    @Override
    public String getComponentName() {
        return null;
    }

    /**
     * The caller's type is used directly as the event code, with touchPos in the status slot and
     * position as the view time.
     */
    @Override
    public void onVideoChanged(int type, int position, int touchPos) {
        new TrackEventBuilder(adBean, type, 0, touchPos).setViewTime(position).send();
    }

    @Override
    public void onAdClosed(int progress) {
        // Both close variants send event 31. This one puts the progress in the status slot; the
        // other puts the delay there and adds the dislike type.
        new TrackEventBuilder(adBean, 31, 0, progress).setCacheStatus(adBean.getCacheType()).send();
    }

    @Override
    public void onComClick(Point point) {

    }

    @Override
    public void updateVideoProgress(int state) {
    }

    @Override
    public void onVideoViewChanged(View view, int state, int currentPosition, int status) {}

    @Override
    public void onAdClosed(int type, String msg, int delay) {
        new TrackEventBuilder(adBean, 31, 0, delay).setCacheStatus(adBean.getCacheType()).setDislikeLevel(type).send();
    }

    protected static int toActionType(int touchOffset) {
        boolean isSystemTouched = touchOffset != 0;
        return (isSystemTouched ? 10000 : 0);
    }

    @Override
    public final AdEntity getAdEntity() {
        return adBean;
    }

    @Override
    public JSONObject getExtraJson() {
        return adBean.getNativeJson(false);
    }

    @Override
    public BaseAd getAdItem() {
        return null;
    }

    /**
     * For action type 0, the ad is reloaded from BeanFileCache by key and TorchActivity is started
     * with the material path as "url", only when that path is non-empty. Type 1 opens the path
     * through AppActions by key. Type 2 passes the material's extra JSON to
     * AppActions.openPathAsync. Other types do nothing.
     */
    protected final void openLanding(Activity activity) {
        switch (adBean.getActionType()) {
            case 0:
                String k = adBean.getUniqueKey();
                adBean.getMaterialInfo();
                BaseAd bean = BeanFileCache.loadBean(k);
                String path = bean.getConfig().getMaterialInfo().path;
                if (!TextUtils.isEmpty(path)) {
                    Intent intent = new Intent();
                    intent.putExtra("type", 1);
                    intent.putExtra("url", path);
                    intent.putExtra("key", k);
                    intent.setClassName(AppContext.getContext(), "com.ak.torch.shell.landingpage.TorchActivity");
                    // The host activity's window flags are forwarded as WindowFlags; without an
                    // activity, FLAG_FULLSCREEN is passed instead.
                    if (activity != null) {
                        intent.putExtra("WindowFlags", activity.getWindow().getAttributes().flags);
                    } else {
                        intent.putExtra("WindowFlags", WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                    intent.setFlags(268500992);
                    AppContext.getContext().startActivity(intent);
                }
                break;
            case 1:
                AppActions.openPath(adBean.getUniqueKey(), new JSONObject());
                break;
            case 2:
                AppActions.openPathAsync(adBean.getMaterialInfo().extra);
                break;
        }
    }
}
