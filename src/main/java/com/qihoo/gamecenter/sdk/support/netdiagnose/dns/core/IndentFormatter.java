package com.qihoo.gamecenter.sdk.support.netdiagnose.dns.core;

/**
 * 将多行描述文字按层级缩进
 */
public class IndentFormatter {

    public static String format(String text, int level) {
        StringBuilder indent = new StringBuilder();
        for (int i = 0; i < level; i++) {
            indent.append("    ");
        }
        StringBuilder sb = new StringBuilder();
        for (String line : text.split("\n")) {
            if (line.length() > 0) {
                sb.append(indent).append(line).append("\n");
            }
        }
        return sb.toString();
    }
}
