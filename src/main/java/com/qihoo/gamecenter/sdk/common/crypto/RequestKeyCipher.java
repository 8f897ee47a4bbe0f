package com.qihoo.gamecenter.sdk.common.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * Wraps a request's session key for the game-center server: RSA/ECB/PKCS1Padding under the server's
 * public key, Base64 (no wrap). The key is a setting the host gives: {@link #publicKey} holds the
 * server's X.509 public key in Base64. The keys it wrapped are remembered by their wrapped form so that
 * a reply to a request carrying one (its rkey) can be read again ({@link ContentDecryptor}).
 */
public class RequestKeyCipher {
    /** The game-center server's RSA public key (X.509, Base64). */
    public static String publicKey;

    private static final RequestKeyCipher INSTANCE = new RequestKeyCipher();
    private final Map<String, String> wrapped = Collections.synchronizedMap(new LinkedHashMap<String, String>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            return size() > 64;
        }
    });

    public static RequestKeyCipher getInstance() {
        return INSTANCE;
    }

    /** The wrapped key, or null without a server key. */
    public String encrypt(String sessionKey) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            String out = Base64.encodeToString(cipher.doFinal(sessionKey.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            wrapped.put(out, sessionKey);
            return out;
        } catch (Exception e) {
            return null;
        }
    }

    String sessionKeyOf(String wrappedKey) {
        return wrappedKey == null ? null : wrapped.get(wrappedKey);
    }
}
