/*
 * Receives the outcome of a retried log upload. onResponseCode and onError log a failure and ask
 * LogCacheManager to drop the request from its pending-key map, while onData only logs success.
 */
package com.ak.torch.core.logupload;

import com.ak.base.log.AkLogUtils;
import com.ak.base.net.HttpCallback;
import com.ak.base.net.HttpTask;

final class LogUploadCallback implements HttpCallback {
    @Override
    public final void onStart(HttpTask httpTask) {
    }

    @Override
    public final void onResponseCode(HttpTask httpTask, int code) {
        AkLogUtils.logDebug("日志重新上传任务，上传失败");
        // removeRequest re-encodes the task, adding the current time, before removing the result
        // from the map.
        LogCacheManager.getInstance().removeRequest(httpTask);
    }

    @Override
    public final void onData(int i, byte[] data) {
        AkLogUtils.logDebug("日志重新上传任务，上传成功");
    }

    @Override
    public final void onError(HttpTask httpTask, Throwable th, String errorMsg) {
        AkLogUtils.logDebug("日志重新上传任务，上传失败");
        LogCacheManager.getInstance().removeRequest(httpTask);
    }
}
