/*
 * Handles the download bridge codes by forwarding them to ApkDownloadManager or
 * DownloadCommandHandler; only the dispatch code returns a value, and every other path returns
 * null.
 */
package com.ak.torch.bridge;

import com.ak.torch.base.bean.BaseAd;
import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.download.DownloadCommandHandler;
import com.ak.torch.download.extend.ApkDownloadManager;

public class DownloadBridge implements BridgeObject {

    private static volatile DownloadBridge instance = null;

    private DownloadBridge() {
    }

    /**
     * Lazily creates the singleton with double-checked locking; the volatile field makes the fully
     * built instance visible to threads that skip the lock.
     */
    public static DownloadBridge getInstance() {
        if (instance == null) {
            synchronized (DownloadBridge.class) {
                if (instance == null) {
                    instance = new DownloadBridge();
                }
            }
        }

        return instance;
    }

    @Override
    public Object invoke(int method, Object... args) {
        switch (method) {
            case 8001:
                ApkDownloadManager.getInstance().checkUninstalledApks();
                break;
            case 8002:
                // Arguments are cast without checks, so this code expects a BaseAd in args[0], and
                // the start code expects two Strings.
                ApkDownloadManager.getInstance().registerDownload((BaseAd) args[0]);
                break;
            case 103002:
                return DownloadCommandHandler.dispatch(args);
            case 104001:
                ApkDownloadManager.getInstance().startDownload((String) args[0], (String) args[1], 0);
                break;
            default:
                return null;
        }

        return null;
    }
}
