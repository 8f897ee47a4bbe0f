package com.qihoo.gamecenter.sdk.common.cookie;

/**
 * The cookies the game-center servers set (name=value each), kept for the process and sent back on
 * later requests.
 */
public class CookieManager {
    private static volatile String[] cookies;

    public static String[] getCookies() {
        return cookies;
    }

    public static void saveCookies(String[] newCookies) {
        cookies = newCookies;
    }

    /** The Cookie header for the kept cookies ("" when none). */
    public static String getCookieHeader() {
        StringBuilder sb = new StringBuilder();
        String[] kept = cookies;
        if (kept != null) {
            for (String cookie : kept) {
                if (sb.length() > 0) {
                    sb.append("; ");
                }
                sb.append(cookie);
            }
        }
        return sb.toString();
    }
}
