package com.ak.base.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeUtil {

    private static final long DAY = 86400000L;

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * @param dayOffset 距今天的天数
     */
    public static String formatDate(String pattern, int dayOffset) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(currentTimeMillis() + dayOffset * DAY));
    }

    /**
     * @return 解析失败返回 0
     */
    public static long parseDate(String pattern, String date) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date).getTime();
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * @return 1: a 晚于 b；0: 相同；-1: a 早于 b
     */
    public static int compareDates(String a, String b, String pattern) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        return Integer.signum(format.parse(a).compareTo(format.parse(b)));
    }
}
