package com.ak.base.storage;

import java.nio.charset.Charset;

/**
 * 把字符串编码成十六进制文本，并还原
 */
public final class StringCodec {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static String encode(String text) {
        byte[] bytes = text.getBytes(UTF8);
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            chars[2 * i] = HEX[(bytes[i] >> 4) & 0xf];
            chars[2 * i + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(chars);
    }

    public static byte[] decode(byte[] hex) {
        byte[] bytes = new byte[hex.length / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(new String(hex, 2 * i, 2, UTF8), 16);
        }
        return bytes;
    }
}
