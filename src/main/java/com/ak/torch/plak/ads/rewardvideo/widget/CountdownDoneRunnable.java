package com.ak.torch.plak.ads.rewardvideo.widget;

final class CountdownDoneRunnable implements Runnable {
    private SplashActivity host;

    CountdownDoneRunnable(SplashActivity host) {
        this.host = host;
    }

    @Override
    public final void run() {
        host.countdownButton.setClickable(true);
    }
}
