/*
 * Receives a download's outcome by key: the saved file or a failure message.
 */
package com.ak.torch.base.download;

import java.io.File;

public interface DownloadListener {
    void onSuccess(String key, File file);

    void onFailure(String key, String message);
}
