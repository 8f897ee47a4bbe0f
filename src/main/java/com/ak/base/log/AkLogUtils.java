/*
 * Writes messages and exceptions to Android logcat at info, debug and error levels, behind two
 * static switches set by configure. Each public entry point builds a tag with buildTag and hands
 * off to printChunked. printChunked splits long messages into byte slices and passes each one to
 * printLine. A Throwable whose message is "IlogThrowable" marks calls that have no real exception,
 * and printLine then logs only the text. The default tag prefix can be replaced once, from a
 * TagProvider.
 */
package com.ak.base.log;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

/**
 * @description 日志工具
 */
public final class AkLogUtils {

    /**
     * 是否输出
     */
    private static boolean enabled = true;
    /**
     * 测试阶段是否输出
     */
    private static boolean devEnabled = false;

    /**
     * 日志TAG
     */
    private static String TAG = "AKLIB";

    /**
     * Log tag provider
     */
    private static TagProvider tagProvider;

    /**
     * 设置日志选项
     *
     * @param enabled
     *            是否打印所有日志
     * @param devEnabled
     *            是否打印测试日志
     */
    public static void configure(boolean enabled, boolean devEnabled) {
        // enabled gates logInfo, logDebug and logThrowable, while devEnabled gates only the two
        // logDev methods, so either can be on without the other.
        AkLogUtils.enabled = enabled;
        AkLogUtils.devEnabled = devEnabled;

    }

    /**
     * 设置日志TAG
     *
     * @param provider
     *            get tag interface
     */
    public static void setTagProvider(TagProvider provider) {
        // The provider is consulted only while the tag is still the default "AKLIB". Once buildTag
        // has adopted a non-empty provider tag, setting another provider does not change the tag.
        tagProvider = provider;
    }

    /**
     * info级别日志
     *
     * @param msg
     *            日志信息
     */
    public static void logInfo(String msg) {
        if (enabled) {
            // The placeholder throwable only gives printChunked a non-null Throwable. printLine
            // recognises its message and leaves the stack trace out.
            printChunked(LogType.I, buildTag("M"), msg, new Throwable(
                    "IlogThrowable"));
        }
    }

    /**
     * debug级别异常日志
     *
     * @param ex
     *            异常
     */
    public static void logThrowable(@NonNull Throwable ex) {
        if (enabled) {
            // Writes the trace to standard error as well as to the logcat entry below, which
            // carries the same trace through Log.d(tag, msg, ex).
            ex.printStackTrace();
            // A null message becomes the text "null" in printChunked, so the entry reads "null"
            // followed by the trace.
            printChunked(LogType.D, buildTag("O"), null, ex);
        }
    }

    /**
     * debug级别日志
     *
     * @param msg
     *            日志消息
     */
    public static void logDebug(String msg) {
        if (enabled) {
            printChunked(LogType.D, buildTag("O"), msg, new Throwable(
                    "IlogThrowable"));
        }
    }

    /**
     * 调试阶段debug级别日志
     *
     * @param msg
     *            日志信息
     */
    public static void logDevDebug(String msg) {
        if (devEnabled) {
            // Checks devEnabled alone, so dev logs still appear when configure turned enabled off.
            printChunked(LogType.D, buildTag("DEV"), msg, new Throwable(
                    "IlogThrowable"));
        }
    }

    /**
     * 调试阶段debug级别异常日志
     *
     * @param ex
     *            异常
     */
    public static void logDevThrowable(@NonNull Throwable ex) {
        if (devEnabled) {
            ex.printStackTrace();
            printChunked(LogType.D, buildTag("DEV"), null, ex);
        }
    }

    /**
     * error级别异常日志
     *
     * @param msg
     *            异常描叙
     */
    public static void logError(@NonNull String msg) {
        logErrorWithCause(msg, new Throwable("IlogThrowable"));
    }

    /**
     * error级别异常日志
     *
     * @param msg
     *            异常描述
     * @param ex
     *            异常
     */
    public static void logErrorWithCause(@NonNull String msg,
                                         @Nullable Throwable ex) {
        // There is no enabled check here, so error entries are written whatever configure set. A
        // null cause is replaced by the placeholder, so printLine logs the message alone.
        if (ex == null) {
            ex = new Throwable("IlogThrowable");
        }
        printChunked(LogType.E, buildTag("M"), msg, ex);
        // Only a caller's real exception also goes to standard error. The placeholder would print
        // nothing but this method's own call stack.
        if (!"IlogThrowable".equals(ex.getMessage())) {
            ex.printStackTrace();
        }
    }

    /**
     * 日志级别
     */
    enum LogType {
        E, D, I
    }

    /**
     * 构建TAG
     *
     * @param level 日志等级
     * @return TAG
     */
    private static String buildTag(String level) {
        StringBuilder sb = new StringBuilder();
        // The provider is asked on each call only until it returns a non-empty tag. After TAG
        // changes from "AKLIB" it is never queried again.
        if ((TAG.equals("AKLIB")) && (tagProvider != null)) {
            String tp = tagProvider.getTag();
            if (!TextUtils.isEmpty(tp)) {
                TAG = tp;
            }
        }
        // Example: level "M", tag "AKLIB", pid 1234 and a thread named "main" with id 1 give
        // "M_AKLIB_[1234]_[main:1]".
        sb.append(level).append("_").append(TAG).append("_").append("[")
                .append(android.os.Process.myPid()).append("]").append("_[")
                .append(Thread.currentThread().getName()).append(":")
                .append(Thread.currentThread().getId()).append("]");
        return sb.toString();
    }

    /**
     * 打印日志
     *
     * @param type
     *            日志级别
     * @param tag
     *            日志TAG
     * @param msg
     *            日志详情
     * @param ex
     *            异常信息
     */
    private static void printChunked(LogType type, String tag, String msg,
                                     @NonNull Throwable ex) {
        if (msg == null) {
            msg = "null";
        }
        // The length is counted in bytes of the default charset, not in chars, so the 4000 limit
        // applies to the encoded size.
        byte[] bytes = msg.getBytes();
        int len = bytes.length;
        if (len <= 4000) {
            printLine(type, tag, msg, ex);
        } else {
            // Example: a 9000-byte message is sliced at offsets 0, 4000 and 8000 into 4000, 4000
            // and 1000 bytes. Each slice becomes a separate entry with the same tag and throwable,
            // so a real exception's trace repeats once per slice.
            for (int i = 0; i < len; i += 4000) {
                int count = Math.min(len - i, 4000);
                printLine(type, tag, new String(bytes, i, count), ex);
            }
        }
    }

    /**
     * 打印一行日志
     *
     * @param type
     *            日志级别
     * @param tag
     *            日志TAG
     * @param msg
     *            日志详情
     * @param ex
     *            异常信息
     * @return 写入的字节数，未打印时为-1
     */
    private static int printLine(LogType type, @Nullable String tag,
                                 @NonNull String msg, @NonNull Throwable ex) {
        int r = -1;
        // Any Throwable whose message equals the placeholder text is logged without its trace,
        // including one that came from a caller.
        boolean justShowMsg = "IlogThrowable".equals(ex.getMessage());
        if (type == LogType.I) {
            r = justShowMsg ? Log.i(tag, msg) : Log.i(tag, msg, ex);
        } else if (type == LogType.D) {
            r = justShowMsg ? Log.d(tag, msg) : Log.d(tag, msg, ex);
        } else if (type == LogType.E) {
            r = justShowMsg ? Log.e(tag, msg) : Log.e(tag, msg, ex);
        }
        // Returns whatever the Log call returned; printChunked ignores this value.
        return r;
    }
}
