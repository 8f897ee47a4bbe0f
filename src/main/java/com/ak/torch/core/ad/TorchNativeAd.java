/*
 * Forwards a host app's native-ad calls to a PlayerController, passing most of them unchanged and
 * with a trailing 1 on the show, close and video calls. Clicks first run checkArgs, which only
 * logs whether the view size and touch points make sense, and then pass fresh copies of the points
 * to the controller. Getters run the controller's value through check, so a null becomes a fixed
 * default such as -1, "" or an empty JSONObject. A dislike close also records the ad's ids in
 * DislikeFilter. The controller must be set before any call, because every method dereferences it.
 */
package com.ak.torch.core.ad;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import com.ak.base.log.AkLogUtils;
import com.ak.torch.base.bean.AdEntity;
import com.ak.torch.base.control.PlayerController;
import com.ak.torch.common.base.ActionCallBack;
import com.ak.torch.core.dislike.DislikeFilter;
import com.lucan.ajtools.annotations.AJDelete;
import com.lucan.ajtools.tag.Indate;

import org.json.JSONObject;

/**
 * - - - - - - TorchNativeAd 原生广告的方法逻辑实现入口 - - - - -
 */
public class TorchNativeAd {
    //关闭广告视图对应的adid错误
    public static final int DISLIKE_ADID = 1;
    //关闭广告视图对应的行业错误
    public static final int DISLIKE_INDUSTRY = 2;
    //关闭广告视图对应的下载链接错误
    public static final int DISLIKE_DOWNLOAD = 3;
    //关闭广告视图
    public static final int DISLIKE_ALL = 4;

    //onVideoChanged 方法的标识
    public static final int VIDEO_START = 81;
    public static final int VIDEO_PAUSE = 82;
    public static final int VIDEO_CONTINUE = 83;
    public static final int VIDEO_EXIT = 84;
    public static final int VIDEO_COMPLETE = 85;

    /**
     * The controller that receives every call. It is public and set only by the one-argument
     * constructor, so after the no-argument constructor it must be assigned before use.
     */
    public PlayerController mNativeAdapter;

    /**
     * The lowest touch coordinate checkArgs accepts on either axis. A point at 0 on x or y is
     * reported as out of range.
     */
    private int MIN_X_OR_Y = 1;

    /**
     * Leaves mNativeAdapter null, so any method call throws until the field is assigned.
     */
    public TorchNativeAd() {
    }

    public TorchNativeAd(PlayerController nativeAdapter) {
        mNativeAdapter = nativeAdapter;
    }

    /**
     * @param activity 当前Activity
     * @param touchableView 触发点击的View
     * @param downPoint 手指按下时touchableView坐标点
     * @param upPoint 手指抬起时touchableView坐标点
     */
    public void onAdClick(Activity activity, View touchableView, Point downPoint, Point upPoint) {
        // The controller gets copies, so it does not share the caller's Point objects; a null
        // point is passed on as null.
        checkArgs(touchableView, downPoint, upPoint);
        mNativeAdapter.onAdClick(activity, touchableView, downPoint == null ? null : new Point(downPoint),
                upPoint == null ? null : new Point(upPoint));
    }

    /**
     * @param activity 当前Activity
     * @param actionType 点击类型
     * @param actionCallBack 点击回调
     * @param downPoint 手指按下时touchableView坐标点
     * @param upPoint 手指抬起时touchableView坐标点
     */
    public void onAdClick(Activity activity, View touchableView, int actionType, ActionCallBack actionCallBack,
                          Point downPoint, Point upPoint) {
        checkArgs(touchableView, downPoint, upPoint);
        mNativeAdapter.onAdClick(activity, touchableView, actionType, actionCallBack,
                downPoint == null ? null : new Point(downPoint), upPoint == null ? null : new Point(upPoint));
    }

    /**
     * 不可见的view开始可见
     * @param touchableView 发生展示的原生广告view
     */
    public void onAdShowed(View touchableView) {
        // Passes false for the "other logic" flag, which matches the two-argument overload called
        // with false.
        mNativeAdapter.onAdShowed(touchableView, false, 1);
    }

    /**
     * touchableView是否执行广告的其他逻辑，默认关闭
     * @param isOriginalAction true：是否执行广告的其他逻辑
     */
    @AJDelete(indate = Indate.OUTER)
    public void onAdShowed(View view, boolean isOriginalAction) {
        mNativeAdapter.onAdShowed(view, isOriginalAction,1);
    }

    /**
     * 广告关闭
     */
    public void onAdClosed() {
        mNativeAdapter.onAdClosed(1);
    }

    /**
     * 关闭广告弹窗显示
     * @param code 关闭理由
     */
    public void onAdClosed(int code, String reasonText) {
        // The dislike record is written only after the controller has handled the close. It needs
        // getAdEntity() to be non-null, or this line throws.
        mNativeAdapter.onAdClosed(code, reasonText,1);
        //关闭广告后记录事件
        AdEntity adEntity = mNativeAdapter.getAdEntity();
        DislikeFilter.getInstance().recordEvent(code, adEntity.getAdId(), adEntity.getPlId(), adEntity.getTorchSpaceId());
    }

    /**
     * 获取点击类型
     */
    public int getActionType() {
        // A null interaction type becomes -1. The same rule turns a null app status into -1 below.
        return check(mNativeAdapter.getInteractionType(), -1);
    }

    public int getAPPStatus() {
        return check(mNativeAdapter.getAppStatus(), -1);
    }

    /**
     * 获取广告位ID
     */
    public String getAdSpaceId() {
        return check(mNativeAdapter.getAdSpaceId(), "");
    }

    public JSONObject getAPPInfo() {
        return check(mNativeAdapter.getAppInfo(), new JSONObject());
    }

    public JSONObject getContent() {
        return check(mNativeAdapter.getExtraJson(), new JSONObject());
    }

    public String getKey() {
        // The default here is the string "-1", not an int, so callers always get a non-null key.
        return check(mNativeAdapter.getKey(),"-1");
    }

    @AJDelete(indate = Indate.OUTER)
    public boolean hasComponent() {
        return check(mNativeAdapter.hasComponent(), false);
    }

    @AJDelete(indate = Indate.OUTER)
    public String getComponentName() {
        return check(mNativeAdapter.getComponentName(), "");
    }

    @AJDelete(indate = Indate.OUTER)
    public void onComClick(Point point) {
        mNativeAdapter.onComClick(point == null ? null : point);
    }

    /**
     * 是否有视频
     */
    public boolean hasVideo() {
        return check(mNativeAdapter.hasVideo(), false);
    }

    /**
     * 获取视频地址
     */
    public String getVideoUrl() {
        return check(mNativeAdapter.getVideoUrl(), "");
    }

    /**
     * 更新视频播放进度
     * @param state 状态
     */
    public void onVideoChanged(int state, int currentPosition) {
        // This overload reports a state code, such as VIDEO_START, to onVideoChanged; the View
        // overload below goes to onVideoViewChanged instead.
        mNativeAdapter.onVideoChanged(state, currentPosition, 1);
    }

    /**
     * 更新视频播放进度
     * @param currentPosition 开始时间
     * @param videoStatus 播放状态
     */
    public void onVideoChanged(View view, int currentPosition, int videoStatus) {
        mNativeAdapter.onVideoViewChanged(view, currentPosition, videoStatus,1);
    }

    /**
     * 更新视频进度
     */
    public void updateVideoProgress(int progress) {
        mNativeAdapter.updateVideoProgress(progress);
    }

    @AJDelete(indate = Indate.OUTER)
    public boolean openDeepLink() {
        return check(mNativeAdapter.openDeepLink(), false);
    }

    @AJDelete(indate = Indate.OUTER)
    public boolean isPreCache() {
        return check(mNativeAdapter.isPreCache(), false);
    }

    @AJDelete(indate = Indate.OUTER)
    public boolean openInstalledApk() {
        return check(mNativeAdapter.openInstalledApk(), false);
    }

    /**
     * 校验点击区域与点击坐标，仅打印日志
     */
    private void checkArgs(View touchableView, Point downPoint, Point upPoint) {
        //获取控件宽高
        int touchableX = touchableView == null ? 0 : touchableView.getWidth();
        int touchableY = touchableView == null ? 0 : touchableView.getHeight();

        //首先判断广告点击区域
        AkLogUtils.logInfo("广告点击：区域" +
                "\ntouchableX:" + touchableX +
                "\ntouchableY:" + touchableY);
        // A null view counts as 0 by 0. If either side is 0, the check stops here and the point
        // checks are skipped.
        if (!(touchableX != 0 && touchableY != 0)) {
            AkLogUtils.logInfo("广告点击：获取不到点击区域");
            return;
        }
        //打印点击位置
        AkLogUtils.logInfo("广告点击：位置" +
                "\ndownP:" + downPoint +
                "\nupP:" + upPoint);
        //判断点击位置
        if (!(downPoint != null && upPoint != null)) {
            AkLogUtils.logInfo("广告点击：获取不到点击位置");
            return;
        }
        //打印点击坐标
        AkLogUtils.logInfo("广告点击：坐标" +
                "\ndownP:" + downPoint.x + " " + downPoint.y +
                "\nupP:" + upPoint.x + " " + upPoint.y);
        //判断点击坐标
        if (!(downPoint.x >= MIN_X_OR_Y && downPoint.y >= MIN_X_OR_Y
                && downPoint.x <= touchableX && downPoint.y <= touchableY
                && upPoint.x >= MIN_X_OR_Y && upPoint.y >= MIN_X_OR_Y
                && upPoint.x <= touchableX && upPoint.y <= touchableY)) {
            AkLogUtils.logInfo("广告点击：获取点击坐标错误");
        }
    }

    /**
     * Returns obj when it is non-null and defaultValue otherwise, with an unchecked cast to the
     * caller's type. For example, check(null, -1) gives an Integer that unboxes to -1. If either
     * value is not of the expected type, the ClassCastException occurs at the caller's assignment,
     * not here.
     */
    public <T> T check(Object obj, Object defaultValue) {
        if (obj != null) {
            return (T) obj;
        }
        return (T) defaultValue;
    }
}
