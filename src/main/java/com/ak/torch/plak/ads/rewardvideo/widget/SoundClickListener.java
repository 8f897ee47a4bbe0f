package com.ak.torch.plak.ads.rewardvideo.widget;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;

/**
 * 切换视频声音
 */
final class SoundClickListener implements View.OnClickListener {
    private SplashActivity host;
    private boolean soundOn = true;

    SoundClickListener(SplashActivity host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        soundOn = !soundOn;
        host.soundToggle.setSoundEnabled(soundOn);
        AudioManager audio = (AudioManager) view.getContext().getSystemService(Context.AUDIO_SERVICE);
        audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, soundOn ? AudioManager.ADJUST_UNMUTE : AudioManager.ADJUST_MUTE, 0);
    }
}
