/*
 * Routes commands that arrive as an untyped argument array to the APK download manager, with
 * args[0] holding an integer opcode and later slots its operands. Opcodes 21, 22 and 23 start,
 * pause or cancel the download of an ad loaded from the bean file cache by key, while 100 sets or
 * clears the ApkListener and 101 returns it.
 */
package com.ak.torch.download;

import android.text.TextUtils;

import com.ak.base.log.AkLogUtils;
import com.ak.torch.base.bean.BaseAd;
import com.ak.torch.common.presenter.ApkListener;
import com.ak.torch.core.cache2.BeanFileCache;
import com.ak.torch.download.extend.ApkDownloadManager;

/**
 * 执行下载相关指令
 */
public final class DownloadCommandHandler {

    public static Object dispatch(Object... args) {
        // A null or empty array has no opcode, so nothing is done and null is returned.
        if (args == null || args.length <= 0) {
            return null;
        }

        // The opcode is unboxed from an Integer; unknown opcodes fall through to the final null.
        switch ((int) args[0]) {
            case 21: {
                // Start reads its key from index 2, whereas pause and cancel read theirs from
                // index 1.
                String key = (String) args[2];
                AkLogUtils.logDebug("startDownload: key" + key);
                BaseAd ad = BeanFileCache.loadBean(key);
                // Only ads whose config style is 1 and whose material path is non-empty are acted
                // on; otherwise the command is silently ignored.
                if (ad != null && ad.getConfig().getStyle() == 1 && !TextUtils.isEmpty(ad.getConfig().getMaterialInfo().path)) {
                    ApkDownloadManager.getInstance().startDownload(key, ad.getConfig().getMaterialInfo().path, 1);
                }
                break;
            }
            case 22: {
                String key = (String) args[1];
                AkLogUtils.logDebug("pauseDownload: key" + key);
                BaseAd ad = BeanFileCache.loadBean(key);
                if (ad != null && ad.getConfig().getStyle() == 1 && !TextUtils.isEmpty(ad.getConfig().getMaterialInfo().path)) {
                    ApkDownloadManager.getInstance().pauseDownload(ad);
                }
                break;
            }
            case 23: {
                String key = (String) args[1];
                AkLogUtils.logDebug("cancelDownload: key" + key);
                BaseAd ad = BeanFileCache.loadBean(key);
                if (ad != null && ad.getConfig().getStyle() == 1 && !TextUtils.isEmpty(ad.getConfig().getMaterialInfo().path)) {
                    ApkDownloadManager.getInstance().cancelDownload(ad);
                }
                break;
            }
            case 100: {
                // Either a missing second argument or an explicit null clears the listener.
                if (args.length == 1 || args[1] == null) {
                    setApkListener(null);
                } else {
                    ApkListener listener = (ApkListener) args[1];
                    setApkListener(listener);
                }
                break;
            }
            case 101:
                return ApkDownloadManager.getInstance().getApkListener();
        }

        return null;
    }

    private static void setApkListener(ApkListener listener) {
        AkLogUtils.logDebug("setAPKListener");
        if (listener != null) {
            ApkDownloadManager.getInstance().setApkListener(listener);
        } else {
            ApkDownloadManager.getInstance().setApkListener(null);
        }
    }
}
