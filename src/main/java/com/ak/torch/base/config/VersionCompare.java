/*
 * Compares two dot-separated numeric version strings part by part. It returns the greater input
 * string itself, "-1" when they are equal, or "-2" when any compared part is not an integer. A
 * null argument throws from split.
 */
package com.ak.torch.base.config;

public final class VersionCompare {
    /**
     * 比较2个用.分隔的版本
     *
     * @return 较大的版本；相同返回"-1"；含非数字部分返回"-2"
     */
    public static String compareVersion(String v1, String v2) {
        String[] s1 = v1.split("\\.");
        String[] s2 = v2.split("\\.");
        // The shared prefix is compared first; for "1.2" vs "1.10" the second parts give 2 < 10,
        // so "1.10" is returned.
        int n = s1.length < s2.length ? s1.length : s2.length;
        try {
            for (int i = 0; i < n; i++) {
                if (Integer.valueOf(s1[i]) > Integer.valueOf(s2[i])) {
                    return v1;
                } else if (Integer.valueOf(s1[i]) < Integer.valueOf(s2[i])) {
                    return v2;
                }
            }
            if (s1.length == s2.length) {
                return "-1";
            }
            // Extra parts win only if one is above zero, so "1.0.0" against "1" yields "-1".
            if (s1.length > s2.length) {
                for (int i = n; i < s1.length; i++) {
                    if (Integer.valueOf(s1[i]) > 0) {
                        return v1;
                    }
                }
                return "-1";
            }
            for (int i = n; i < s2.length; i++) {
                if (Integer.valueOf(s2[i]) > 0) {
                    return v2;
                }
            }
        } catch (NumberFormatException e) {
            return "-2";
        }
        return "-1";
    }
}
