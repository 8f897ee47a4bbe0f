/*
 * Small string helpers for file names, short display names and URL decoding. Instead of throwing
 * on bad input, they return "" or the original string.
 */
package com.ak.base.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ak.base.log.AkLogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Pattern;

public final class StringUtils {
    /**
     * The \\s* alternative already covers tabs and line breaks, so replaceAll strips every
     * whitespace character.
     */
    private static final Pattern WHITESPACE_PATTERN = Pattern.compile("\\s*|\t|\r|\n");
    /**
     * Matches whitespace, backslash, slash, colon, asterisk, question mark, double quote, angle
     * brackets and pipe.
     */
    private static final Pattern ILLEGAL_FILENAME_PATTERN = Pattern.compile("[\\s\\\\/:*?\"<>|]");

    public static String sanitizeFileName(String name) {
        // Each matched character becomes an underscore, so "a b/c" turns into "a_b_c".
        return TextUtils.isEmpty(name) ? "" : ILLEGAL_FILENAME_PATTERN.matcher(name).replaceAll("_");
    }

    /**
     * Strips all whitespace, then keeps the result only if its UTF-8 form is at most 32 bytes,
     * else returns "". Ten three-byte CJK characters (30 bytes) pass, while eleven (33 bytes) give
     * "".
     */
    public static String normalizeName(String name) {
        String normalized = "";
        if (name != null) {
            normalized = WHITESPACE_PATTERN.matcher(name).replaceAll("");
        }

        if (!normalized.isEmpty()) {
            try {
                if (normalized.getBytes("UTF-8").length <= 32) {
                    return normalized;
                }
            } catch (UnsupportedEncodingException e) {
                return "";
            }

            normalized = "";
        } else {
            normalized = "";
        }

        return normalized;
    }

    /**
     * Decodes until a further pass changes nothing. "%2520" becomes "%20", then " ", and the
     * recursive call finds " " stable and returns it. A malformed escape makes URLDecoder throw,
     * and that level's input is returned. A '+' also turns into a space.
     */
    public static String decodeUrlRecursively(@NonNull String url) {
        try {
            String decodeResult1 = URLDecoder.decode(url, "UTF-8");
            String decodeResult2 = URLDecoder.decode(decodeResult1, "UTF-8");
            if (decodeResult1.equals(decodeResult2)) {
                return decodeResult1;
            }
            return decodeUrlRecursively(decodeResult2);
        } catch (Throwable err) {
            AkLogUtils.logDevDebug("urlDecode failed " + err.getMessage());
            return url;
        }
    }
}
