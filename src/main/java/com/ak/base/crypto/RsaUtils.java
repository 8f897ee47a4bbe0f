package com.ak.base.crypto;

import android.support.annotation.Nullable;
import android.util.Base64;

import com.ak.base.log.AkLogUtils;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

public final class RsaUtils {

    /**
     * 解析获取一个RSA公钥对象
     *
     * @param rsaPublicKey RSA 公钥关键字
     * @return RSA公钥
     */
    @Nullable
    public static RSAPublicKey parsePublicKey(String rsaPublicKey) {
        RSAPublicKey publicKey = null;
        byte[] keys = Base64.decode(rsaPublicKey, Base64.DEFAULT);
        try {
            X509EncodedKeySpec spec = new X509EncodedKeySpec(keys);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            publicKey = (RSAPublicKey) keyFactory.generatePublic(spec);
        } catch (Throwable e) {
            AkLogUtils.logThrowable(e);
        }
        return publicKey;
    }

    /**
     * RSA公钥加密
     *
     * @param pk   公钥
     * @param data 待加密的数据
     * @return 加密后的数据
     */
    public static byte[] encrypt(RSAPublicKey pk, byte[] data) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, ShortBufferException {
        if (pk != null) {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pk);
            int blockSize = cipher.getBlockSize(); //获得加密块大小
            int outputSize = cipher.getOutputSize(data.length);//获得加密块加密后块大小
            int leavedSize = data.length % blockSize;
            int blocksSize = leavedSize != 0 ? data.length / blockSize + 1 : data.length / blockSize;
            byte[] rowData = new byte[outputSize * blocksSize];
            for (int i = 0; data.length - i * blockSize > 0; i++) {
                if (data.length - i * blockSize > blockSize) {
                    cipher.doFinal(data, i * blockSize, blockSize, rowData, i * outputSize);
                } else {
                    cipher.doFinal(data, i * blockSize, data.length - i * blockSize, rowData, i * outputSize);
                }
            }
            return rowData;
        } else {
            throw new NullPointerException("encrypt PublicKey is null!");
        }
    }
}
