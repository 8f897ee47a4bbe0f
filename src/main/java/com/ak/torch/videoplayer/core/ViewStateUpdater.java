package com.ak.torch.videoplayer.core;

import com.ak.torch.videoplayer.component.Selectable;
import com.ak.torch.videoplayer.holder.ComponentHolder;
import com.ak.torch.videoplayer.manager.PlayerViewUpdater;

import java.util.HashSet;
import java.util.Set;

/**
 * 布局动作: 标记要显示的组件, refreshView 只显示标记过的组件(画面与封面始终标记)并清空标记;
 * 开屏的动作(reset/showCountdown/showSkip/hideX)立即生效.
 */
public final class ViewStateUpdater {

    private ComponentHolder holder;
    private PlayerViewUpdater displayer;
    private final Set<Selectable> shown = new HashSet<>();

    public ViewStateUpdater(ComponentHolder holder, PlayerViewUpdater displayer) {
        this.holder = holder;
        this.displayer = displayer;
        reset();
    }

    private synchronized void mark(Selectable component, boolean show) {
        if (component != null) {
            if (show) {
                shown.add(component);
            } else {
                shown.remove(component);
            }
        }
    }

    public final synchronized void reset() {
        shown.clear();
        mark(holder.getTexture(), true);
        mark(holder.getCover(), true);
    }

    private synchronized void apply() {
        Selectable[] all = {holder.getTexture(), holder.getCover(), holder.getControl(), holder.getGesture(),
                holder.getLoadingLayout(), holder.getTitle(), holder.getBuffering(), holder.getReplay(), holder.getPlayer(),
                holder.getEnd(), holder.getError(), holder.getLoading(), holder.getViewMore(), holder.getNetwork(),
                holder.getSpeed(), holder.getVolume(), holder.getBrightness(), holder.getProgress(),
                holder.getBattery(), holder.getLock(), holder.getLandscape()};
        for (Selectable component : all) {
            if (component != null) {
                component.setSelectedState(shown.contains(component));
            }
        }
        displayer.updateTexture();
        displayer.updateCover();
        displayer.updateBuffering();
        displayer.updateControl();
        displayer.updateGesture();
        displayer.updateReplay();
        displayer.updatePlayer();
        displayer.updateLoadingLayout();
        displayer.updateTitle();
        displayer.updateEnd();
        displayer.updateError();
        displayer.updateLoading();
        displayer.updateViewMore();
        displayer.updateNetwork();
        displayer.updateSpeed();
        displayer.updateVolume();
        displayer.updateBrightness();
        displayer.updateProgress();
        displayer.updateBattery();
        displayer.updateLock();
        displayer.updateLandscape();
    }

    public final synchronized void refreshView() {
        apply();
        reset();
    }

    public final void showLoadingView() {
        mark(holder.getLoading(), true);
    }

    public final void hideLoadingView() {
        mark(holder.getLoading(), false);
    }

    // 底部控制栏: 背景, 当前时间, 进度条, 总时间, 全屏按钮
    public final synchronized void showControlsView() {
        mark(holder.getControl(), true);
        mark(holder.getGesture(), true);
        mark(holder.getReplay(), true);
        mark(holder.getPlayer(), true);
        mark(holder.getError(), true);
    }

    public final synchronized void hideControlsView() {
        mark(holder.getControl(), false);
        mark(holder.getGesture(), false);
        mark(holder.getReplay(), false);
        mark(holder.getPlayer(), false);
        mark(holder.getError(), false);
    }

    public final void showCoverView() {
        mark(holder.getCover(), true);
    }

    public final void showVolumeView() {
        mark(holder.getVolume(), true);
    }

    public final void showTitleView() {
        mark(holder.getTitle(), true);
    }

    public final void showProgressView() {
        mark(holder.getProgress(), true);
    }

    public final void showBrightnessView() {
        mark(holder.getBrightness(), true);
    }

    public final void showNetworkView() {
        mark(holder.getNetwork(), true);
    }

    public final void showSpeedView() {
        mark(holder.getSpeed(), true);
    }

    public final void showBatteryView() {
        mark(holder.getBattery(), true);
    }

    public final void showViewMoreView() {
        mark(holder.getViewMore(), true);
    }

    public final void hideViewMoreView() {
        mark(holder.getViewMore(), false);
    }

    public final void hideEndView() {
        mark(holder.getEnd(), false);
    }

    public final void hideReplayView() {
        mark(holder.getReplay(), false);
    }

    public final void showErrorView() {
        mark(holder.getError(), true);
    }

    // 开屏倒计时
    public final synchronized void showCountdown() {
        mark(holder.getBattery(), true);
        apply();
    }

    // 开屏跳过
    public final synchronized void showSkip() {
        mark(holder.getEnd(), true);
        apply();
    }

    public final synchronized void hideCover() {
        mark(holder.getCover(), false);
        apply();
    }

    public final synchronized void hideControls() {
        hideControlsView();
        apply();
    }

    public final synchronized void hideLogo() {
        mark(holder.getTitle(), false);
        apply();
    }
}
