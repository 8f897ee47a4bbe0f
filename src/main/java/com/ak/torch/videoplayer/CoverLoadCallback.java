/*
 * Fills the player's cover component with an image chosen from the controller's extra JSON.
 * loadCover stores the target size and then reads the cover source. A file-prefixed source is
 * decoded at once, an http or https source is downloaded with this object as listener, and an
 * empty source makes FrameCapture grab a frame from the video path. Each success path ends in
 * showCover, which wraps a usable bitmap in a BitmapDrawable for the CoverComponent. release
 * recycles the last bitmap stored in cover.
 */
package com.ak.torch.videoplayer;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;

import com.ak.base.image.ImageResizer;
import com.ak.base.log.AkLogUtils;
import com.ak.torch.base.control.PlayerController;
import com.ak.torch.base.download.DownloadListener;
import com.ak.torch.base.download.Downloader;
import com.ak.torch.base.config.SdkPaths;
import com.ak.torch.videoplayer.component.CoverComponent;
import com.ak.torch.videoplayer.core.PlayerHost;
import com.ak.torch.videoplayer.player.FrameCapture;

import java.io.File;

import org.json.JSONObject;

/**
 * 封面获取callback
 */
public final class CoverLoadCallback implements DownloadListener, FrameCapture.FrameCallback {

    private PlayerHost host;
    /**
     * The last bitmap stored. While it is non-null, a later download result is not decoded.
     */
    private Bitmap cover = null;
    /**
     * Both are 0 until loadCover runs; the decode calls use them as the sampling target.
     */
    private int width = 0;
    private int height = 0;

    public CoverLoadCallback(PlayerHost host) {
        this.host = host;
    }

    public final void
    loadCover(int width, int height) {

        // Stored first, because the download callback decodes later using these values.
        this.width = width;
        this.height = height;

        PlayerController controller = this.host.getPlayerController();
        if (controller != null) {
            JSONObject json = controller.getExtraJson();
            // A missing cover key gives an empty value and leads to frame capture. A non-empty
            // source with an unknown prefix loads nothing.
            String loadSource = json.optString(PlayerConstants.KEY_COVER);
            if (!TextUtils.isEmpty(loadSource)) {
                if (loadSource.startsWith(PlayerConstants.PREFIX_FILE)) {
                    // 本地文件加载
                    fillCoverWithFile(loadSource);
                } else if (loadSource.startsWith(PlayerConstants.PREFIX_HTTP) || loadSource.startsWith(PlayerConstants.PREFIX_HTTPS)) {
                    // 网络图片获取
                    fillCoverWithHttp(loadSource, controller.getKey());
                }
            } else {
                // 自动抽帧
                useAutoFrames(json.optString(PlayerConstants.KEY_VIDEO));
            }
        }
    }

    /**
     * 用本地文件填充缩略图
     */
    private void
    fillCoverWithFile(String loadSource) {
        // getPath removes the file scheme, so the decoder receives a plain path, sampled toward
        // width by height.
        this.cover = ImageResizer.decodeSampledBitmap(Uri.parse(loadSource).getPath(), this.width, this.height);
        showCover(this.cover);
    }

    /**
     * 通过http/https下载缩略图
     */
    private void
    fillCoverWithHttp(String loadSource, String status) {
        // The controller key is passed as the status, so the callbacks can check that the result
        // still belongs to the current ad.
        Downloader.getInstance().download(
                loadSource, SdkPaths.getAdResDir(), "", status, this /* 缩略图下载成功回调 */);
    }

    /**
     * 抽取视频帧作为封面
     */
    private void
    useAutoFrames(String videoPath) {
        FrameCapture.captureFrame(videoPath, this /* 抽帧回调 */);
    }

    /**
     * 缩略图从网络下载成功callback
     */
    @Override
    public final void onSuccess(String status, File file) {
        PlayerController controller = this.host.getPlayerController();
        // A result for another key, or one arriving after a cover is already stored, is ignored.
        if (controller != null /* 广告Bean存在 */
                && controller.getKey().equals(status) /* 并且与请求的key一致 */
                && this.cover == null /* 并且本地的封面图未注入 */) {
            this.cover = ImageResizer.decodeSampledBitmap(file.getPath(), this.width, this.height);
            showCover(this.cover);
        }
    }

    /**
     * 缩略图从网络下载失败callback
     */
    @Override
    public final void onFailure(String status, String msg) {
        PlayerController controller = this.host.getPlayerController();
        if (controller != null /* 广告Bean存在 */
                && controller.getKey().equals(status) /* 并且与请求的key一致 */) {
            AkLogUtils.logDebug("cover download fail.\n"
                    + "key:" + controller.getKey());
        }
    }

    /**
     * 抽帧成功回调
     */
    @Override
    public final void onFrame(Bitmap frame) {
        // Frame results skip the key check used for downloads and overwrite any stored reference.
        this.cover = frame;
        showCover(this.cover);
    }

    /**
     * 抽帧失败回调
     */
    @Override
    public final void onError() {
        PlayerController controller = this.host.getPlayerController();
        if (controller != null) {
            AkLogUtils.logDebug("cover capture fail.\n"
                    + "key:" + controller.getKey());
        }
    }

    /**
     * 填充图片
     */
    private void
    showCover(Bitmap cover) {
        // Recycled bitmaps are skipped, because Android throws when drawing a recycled bitmap.
        if (cover != null && !cover.isRecycled()) {
            // 获取显示封面图的组件
            CoverComponent coverView = this.host.getComponentHolder().getCover();
            if (coverView != null) {
                coverView.setCover(new BitmapDrawable(cover));
            }
        }
    }

    public final void
    release() {
        if (this.cover != null) {
            // The field is not set back to null, but showCover would reject this bitmap afterwards
            // through isRecycled.
            this.cover.recycle();
        }
    }
}
