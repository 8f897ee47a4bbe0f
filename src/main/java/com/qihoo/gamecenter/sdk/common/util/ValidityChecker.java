package com.qihoo.gamecenter.sdk.common.util;

/**
 * 购买凭证的校验。这里没有验证凭证所需的密钥, 因此任何凭证都不能通过: 每个请求校验的凭证都被拒绝。
 */
public class ValidityChecker {
    public static boolean check(String receipt, boolean shouldCheck) {
        return false;
    }
}
