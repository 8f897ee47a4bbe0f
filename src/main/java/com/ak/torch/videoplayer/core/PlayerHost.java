package com.ak.torch.videoplayer.core;

import android.app.Activity;
import android.view.ViewGroup;

import com.ak.torch.base.control.PlayerController;
import com.ak.torch.videoplayer.AdClickHook;
import com.ak.torch.videoplayer.SkipClickCallback;
import com.ak.torch.videoplayer.api.FullScreenController;
import com.ak.torch.videoplayer.api.PlayerComponent;
import com.ak.torch.videoplayer.api.SizeController;
import com.ak.torch.videoplayer.component.BrightnessComponent;
import com.ak.torch.videoplayer.event.PlayerEvents;
import com.ak.torch.videoplayer.holder.ComponentHolder;
import com.ak.torch.videoplayer.holder.PlayerData;
import com.ak.torch.videoplayer.observer.InternalPlayerObserver;
import com.ak.torch.videoplayer.player.InternalPlayer;

/**
 * 播放器视图交给各管理者的对象
 */
public interface PlayerHost {

    Activity getActivity();

    PlayerSettings getSettings();

    PlayerEvents getDispatcher();

    PlayerController getPlayerController();

    ComponentHolder getComponentHolder();

    InternalPlayerObserver getPlayerObserver();

    AdClickHook getAdClickHook();

    PlayerData getPlayerData();

    InternalPlayer getVideoPlayer();

    FullScreenController getFullScreenController();

    PlayerComponent getPlayerComponent();

    SizeController getSizeController();

    ViewGroup.LayoutParams getLayoutParams();

    boolean isPrepared();

    boolean isExtendedViewEnabled();

    BrightnessComponent getSoundIndicator();

    SkipClickCallback getSkipClickCallback();

    ViewStateUpdater getViewStateUpdater();
}
