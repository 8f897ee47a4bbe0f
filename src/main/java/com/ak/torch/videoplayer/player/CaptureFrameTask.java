/*
 * Pool task that grabs the first frame of a video and reports it through the callback on the pool
 * thread. It tries the closest frame at time 0, then falls back through the sync-frame options
 * until one returns a bitmap. Any result is followed by onFrame or onError, after the retriever is
 * released. On API 13 and below it does nothing and calls neither callback method.
 */
package com.ak.torch.videoplayer.player;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;

import com.ak.threadpool.task.PoolTask;

import java.io.IOException;
import java.util.HashMap;

final class CaptureFrameTask extends PoolTask {

    private String url;
    private FrameCapture.FrameCallback callback;

    CaptureFrameTask(String taskName, String url, FrameCapture.FrameCallback callback) {
        super(taskName, 99);
        this.url = url;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Only API 14 and later pass; on older devices the task returns without touching the
        // callback.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            Bitmap frame = null;
            try {
                mmr.setDataSource(url, new HashMap<String, String>());
                // Each option is tried only when the previous one returned null, so the first
                // bitmap found at time 0 wins.
                frame = mmr.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST);
                if (frame == null) {
                    frame = mmr.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    if (frame == null) {
                        frame = mmr.getFrameAtTime(0, MediaMetadataRetriever.OPTION_PREVIOUS_SYNC);
                        if (frame == null) {
                            frame = mmr.getFrameAtTime(0, MediaMetadataRetriever.OPTION_NEXT_SYNC);
                        }
                    }
                }
            } catch (IllegalArgumentException e) {
                // 视频缺失或不可读: 按抽帧失败回调
            }
            // Release runs whether or not extraction succeeded, and a failure while releasing is
            // swallowed so the callback still fires.
            try {
                mmr.release();
            } catch (IOException e) {
            }

            // A bad data source lands here with frame still null, so it is reported through
            // onError rather than as an exception.
            if (frame != null) {
                callback.onFrame(frame);
            } else {
                callback.onError();
            }
        }
    }
}
