/*
 * Static entry point that runs CaptureFrameTask on the shared pool; the callback is therefore
 * invoked off the caller's thread.
 */
package com.ak.torch.videoplayer.player;

import android.graphics.Bitmap;

import com.ak.threadpool.ThreadPool;

public final class FrameCapture {

    public interface FrameCallback {

        void onFrame(Bitmap frame);

        void onError();
    }

    public static void captureFrame(String localPath, FrameCallback dataCallback) {
        ThreadPool.getInstance().execute(new CaptureFrameTask("capture_frame", localPath, dataCallback));
    }
}
