package com.ak.torch.videoplayer;

/**
 * 播放器读取的广告字段与地址前缀
 */
public final class PlayerConstants {

    public static final String KEY_VIDEO = "video";
    public static final String KEY_COVER = "contentimg";
    public static final String PREFIX_FILE = "file://";
    public static final String PREFIX_HTTP = "http://";
    public static final String PREFIX_HTTPS = "https://";
}
