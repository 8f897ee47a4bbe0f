package com.ak.torch.video;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;

import com.ak.torch.base.view.AdContainer;
import com.ak.torch.player.PlayerListener;
import com.ak.torch.player.VideoPlayerView;

public final class ViewWrapper implements AdContainer {

    private VideoPlayerView view;
    private String slotId;

    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public ViewWrapper(Activity activity, String slotId, PlayerListener playerListener) {
        this.slotId = slotId;
        view = new VideoPlayerView(activity);
        view.init();
        view.setPlayerListener(playerListener);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void load() {
        if (view != null)
            view.load(slotId);
    }

    @Override
    public void show() {
        if (view != null) view.show();
    }

    @Override
    public void setVisible(boolean isVisible) {
        if (view != null) view.setVisible(isVisible);
    }

    @Override
    public boolean isReady() {
        return view != null && view.isReady();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void close() {
        if (view != null)
            view = null;
    }
}
