package com.qihoo.gamecenter.sdk.common.crypto;

import android.net.Uri;

import com.qihoo.net.http.crypto.CryptoUtil;

/**
 * Reads the reply to a url that carries a wrapped session key (rkey): the server answers such a
 * request encrypted under that session key.
 */
public class ContentDecryptor {

    /** The plain reply, or null when the url carries no key of ours or the content is not encrypted under it. */
    public static String decrypt(String url, String content) {
        if (url == null || content == null) {
            return null;
        }
        String key = RequestKeyCipher.getInstance().sessionKeyOf(Uri.parse(url).getQueryParameter("rkey"));
        return key == null ? null : CryptoUtil.decrypt(content, key);
    }
}
