package com.ak.base.crypto;

import com.ak.base.log.AkLogUtils;

import java.security.NoSuchAlgorithmException;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public final class AesKeyUtils {

    public static byte[] generateAesKey() {
        byte[] key = new byte[0];
        try {
            KeyGenerator kg = KeyGenerator.getInstance("AES");
            kg.init(128);
            SecretKey sk = kg.generateKey();
            key = sk.getEncoded();
        } catch (NoSuchAlgorithmException e) {
            AkLogUtils.logThrowable(e);
        }
        return key;
    }
}
