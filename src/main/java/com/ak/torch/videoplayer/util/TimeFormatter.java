package com.ak.torch.videoplayer.util;

import java.util.Locale;

/**
 * 播放时间文字
 */
public final class TimeFormatter {

    /**
     * @param ms 毫秒
     * @return mm:ss
     */
    public static String format(int ms) {
        int seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
