package com.ak.torch.plak.ads.rewardvideo.widget;

final class CountdownTickRunnable implements Runnable {
    private SplashActivity host;

    CountdownTickRunnable(SplashActivity host) {
        this.host = host;
    }

    @Override
    public final void run() {
        host.countdownButton.setClickable(false);
    }
}
