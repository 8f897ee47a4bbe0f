package com.ak.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.util.Base64;

import com.ak.base.crypto.AesKeyUtils;
import com.ak.base.crypto.RsaUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class CryptoTest {

    @Test
    public void rsaEncryptedAesKeyRoundTrips() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        byte[] aesKey = AesKeyUtils.generateAesKey();
        assertEquals(16, aesKey.length);

        byte[] plain = new byte[300];
        System.arraycopy(aesKey, 0, plain, 0, 16);
        byte[] sealed = RsaUtils.encrypt(RsaUtils.parsePublicKey(
                Base64.encodeToString(pair.getPublic().getEncoded(), Base64.DEFAULT)), plain);
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        ByteArrayOutputStream opened = new ByteArrayOutputStream();
        for (int i = 0; i < sealed.length; i += 128) {
            opened.write(rsa.doFinal(sealed, i, 128));
        }
        assertArrayEquals(plain, opened.toByteArray());
    }
}
