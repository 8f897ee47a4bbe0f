package com.ak.torch.core.loader.view.splash;

/**
 * UI线程: 倒计时文字
 */
final class CountdownTextTask implements Runnable {

    private SplashCountdownView view;
    private String text;

    CountdownTextTask(SplashCountdownView view, String text) {
        this.view = view;
        this.text = text;
    }

    @Override
    public final void run() {
        view.countdownText.setText(text);
    }
}
