/*
 * Drives the splash overlay from player events. On load and on play it shows the countdown and
 * hides the cover, controls and logo. On each progress update it either sends the remaining time
 * divided by 1000 to the battery component, or it switches once to the skip view when less than
 * 1000 of the 3000 remains. Pause, continue, stop, error and completion leave the layout as it is.
 */
package com.ak.torch.videoplayer.splash;

import com.ak.base.context.AppContext;
import com.ak.base.log.AkLogUtils;
import com.ak.torch.videoplayer.component.BatteryComponent;
import com.ak.torch.videoplayer.core.ViewStateUpdater;
import com.ak.torch.videoplayer.core.PlayerHost;
import com.ak.torch.videoplayer.manager.AbstractLayouter;

/**
 * 布局器
 */
public final class SplashLayouter extends AbstractLayouter {

    //完成标记
    private boolean countdownDone = false;

    public SplashLayouter(PlayerHost playerHost) {
        super(playerHost);
    }

    /**
     * Examples: progress 300 leaves 2700, so "2" is sent; progress 1200 leaves 1800, so "1" is
     * sent; progress 2500 leaves 500, so the skip view is set up. Progress past 3000 gives a
     * negative remainder and also takes the first branch.
     */
    @Override
    public final void onProgress(int progress) {
        //剩余时间不足1000
        if (3000 - progress < 1000) {
            //还没有设置完成显示跳过
            if (!countdownDone) {
                //设置完成标记
                countdownDone = true;
                //获得View配置器
                ViewStateUpdater layoutActions = playerHost.getViewStateUpdater();
                //重置
                layoutActions.reset();
                //显示跳过
                layoutActions.showSkip();
                //隐藏封面
                layoutActions.hideCover();
                //隐藏控制层
                layoutActions.hideControls();
            }
        } else //剩余时间不少于1000
            sendCountdownEvent(String.valueOf((3000 - progress) / 1000));
    }

    /**
     * These overrides are empty on purpose, so the countdown or skip layout stays as it was.
     */
    @Override
    public final void onPause() {

    }

    @Override
    public final void onContinue() {

    }

    @Override
    public final void onStop() {

    }

    @Override
    public final void onError() {

    }

    @Override
    public final void onCompletion() {

    }

    /**
     * Same view steps as onPlay but without sending a countdown value. SplashPlayer.startLayout
     * calls this.
     */
    @Override
    public final void onLoaded() {
        //获得View配置器
        ViewStateUpdater layoutActions = playerHost.getViewStateUpdater();
        //重置
        layoutActions.reset();
        //显示倒计时
        layoutActions.showCountdown();
        //隐藏封面
        layoutActions.hideCover();
        //隐藏控制层
        layoutActions.hideControls();
        //隐藏标签
        layoutActions.hideLogo();
    }

    /**
     * Sends nothing if there is no battery component. Otherwise the update is posted to the main
     * thread, since Android views may only be changed there.
     */
    private void sendCountdownEvent(String time) {
        //获得组件集
        BatteryComponent component = playerHost.getComponentHolder().getBattery();
        if (null != component)
            AppContext.runOnMainThread(new CountdownEventTask(component, time));
    }

    /**
     * Sends "3" directly, which matches (3000 - 0) / 1000, so the countdown shows before the first
     * progress update arrives.
     */
    @Override
    public final void onPlay(int progress) {
        //触发组件
        sendCountdownEvent("3");
        //获得View配置器
        ViewStateUpdater layoutActions = playerHost.getViewStateUpdater();
        //重置
        layoutActions.reset();
        //显示倒计时
        layoutActions.showCountdown();
        //隐藏封面
        layoutActions.hideCover();
        //隐藏控制层
        layoutActions.hideControls();
        //隐藏标签
        layoutActions.hideLogo();
    }

    @Override
    public final void destroy() {
        super.destroy();
        AkLogUtils.logDebug("SplashLayouter has destroyed");
    }
}
