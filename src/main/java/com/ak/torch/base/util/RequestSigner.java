/*
 * Prepares an HTTP request for sending. The given AES key is RSA-encrypted with the configured
 * public key and appended, Base64-encoded, as the skey URL parameter. The body is AES-CBC
 * encrypted with that same key and replaced by its Base64 form. The request object is modified in
 * place and also returned.
 */
package com.ak.torch.base.util;

import android.util.Base64;

import com.ak.base.crypto.RsaUtils;
import com.ak.base.net.HttpRequest;
import com.ak.torch.base.config.SdkConfig;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class RequestSigner {
	public static HttpRequest signRequest(HttpRequest request, byte[] encryptKey) throws IOException,
			InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, ShortBufferException {
		// 设置url
		String secretUrl = request.getUrl() + "&skey=";
		// The key is RSA-encrypted before the empty-key check below, so the URL is already changed
		// when that check throws.
		byte[] sKeyData = RsaUtils.encrypt(RsaUtils.parsePublicKey(SdkConfig.adPublicKey),
				encryptKey);

		secretUrl += Base64.encodeToString(sKeyData, 10);

		request.setUrl(secretUrl);

		// 设置body
		byte[] originBytes = request.getBody();

		if (encryptKey == null || encryptKey.length == 0) {
			throw new NullPointerException("encrypt key is null!");
		}

		Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
		int blockSize = cipher.getBlockSize();
		int originLen = originBytes.length;

		int plainTextLen;
		// NoPadding needs whole blocks, so the body is zero-filled up to the next multiple of the
		// block size. For example, with 16-byte blocks a 20-byte body becomes 32 bytes, while a
		// 32-byte body stays 32.
		if (originLen % blockSize != 0) {
			plainTextLen = originLen + (blockSize - (originLen % blockSize));
		}else {
			plainTextLen = originLen;
		}
		byte[] plainText = new byte[plainTextLen];
		System.arraycopy(originBytes, 0, plainText, 0, originBytes.length);

		IvParameterSpec iv = new IvParameterSpec("7876348472611109".getBytes());

		// The key must be a valid AES length of 16, 24 or 32 bytes, or init throws
		// InvalidKeyException.
		SecretKeySpec sKeySpec = new SecretKeySpec(encryptKey, "AES");
		cipher.init(Cipher.ENCRYPT_MODE, sKeySpec, iv);

		byte[] result = cipher.doFinal(plainText);

		// NO_WRAP keeps the encoded body on one line with no line breaks.
		request.setBody(Base64.encode(result, Base64.NO_WRAP));

		return request;
	}
}
