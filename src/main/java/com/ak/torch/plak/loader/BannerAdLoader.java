/*
 * Requests banner ads and keeps at most one BannerView on screen. request stamps the time and
 * delegates to the adapter given through setLoader, which must be set first. show replaces any
 * current banner with a new one. The first show starts a repeating task that calls request every
 * 30 seconds. A user close, reported through onClosed, or release cancels that task, and release
 * also closes the current banner.
 */
package com.ak.torch.plak.loader;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ak.base.task.ScheduledTask;
import com.ak.base.task.TaskScheduler;
import com.ak.base.utils.TimeUtil;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.request2.AdRequestAdapter;
import com.ak.torch.plak.banner.BannerView;
import com.ak.torch.plak.callback.CloseCallback;

/**
 * 横幅请求器
 */
public final class BannerAdLoader implements CloseCallback {

    private Activity activity;
    private FrameLayout container;

    private BannerView bannerView;

    private long requestTime;
    private TorchAdViewLoaderListener listener;

    private int type;

    private AdRequestAdapter loader;

    public void setLoader(AdRequestAdapter loader) {
        this.loader = loader;
    }

    /**
     * 定时重新请求任务
     */
    private ScheduledTask timeoutTask = null;

    public BannerAdLoader(Activity activity, FrameLayout container,
                          TorchAdViewLoaderListener listener, int type) {
        this.activity = activity;
        this.container = container;
        this.listener = listener;
        this.type = type;
    }

    public void request() {
        requestTime = TimeUtil.currentTimeMillis();
        loader.request();
    }

    public long getRequestTime() {
        return requestTime;
    }

    /**
     * Closing the old banner with false skips onClosed, so a refresh keeps the timer running. The
     * timer only starts when no banner is held and no task is scheduled, which means the first
     * show or the first show after release.
     */
    public void show(TorchNativeAd torchNativeAd) {
        // 关闭已展示的横幅
        if (bannerView != null) {
            bannerView.close(false);
            bannerView = null;
        } else {
            // 第一次返回广告时启动定时重新请求任务
            if (timeoutTask == null) {
                timeoutTask = new TimeoutTask();
                TaskScheduler.getInstance().schedule(timeoutTask);
            }
        }
        bannerView = new BannerView(activity, container, torchNativeAd, listener, type, this);
    }

    private void cancelTimeout() {
        if (timeoutTask != null) {
            TaskScheduler.getInstance().cancel(timeoutTask);
            timeoutTask = null;
        }
    }

    public void release() {
        cancelTimeout();
        if (bannerView != null) {
            bannerView.close(false);
            bannerView = null;
        }
    }

    /**
     * 横幅关闭回调
     */
    @Override
    public void onClosed() {
        cancelTimeout();
    }

    final class TimeoutTask extends ScheduledTask {

        TimeoutTask() {
            super();
            // The first re-request comes after 30 s, then one every 30 s until the task is
            // cancelled.
            setDelay(30 * 1000);
            setPeriod(30 * 1000);
            repeatForever();
        }

        @Override
        protected void doWork() {
            // 重新请求横幅广告
            BannerAdLoader.this.request();
        }
    }

}
