/*
 * Runs on a worker thread, asking the loader to decode the bitmap for the URL at the requested
 * size. On success it posts the view, URL and bitmap to the loader's handler as message 1, so the
 * view is updated on that handler's thread; a null bitmap is only logged.
 */
package com.ak.base.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ak.base.log.AkLogUtils;

final class BitmapLoadRunnable implements Runnable {

    private ImageLoader loader;

    private String url;

    private int reqWidth;

    private int reqHeight;

    private ImageView view;

    BitmapLoadRunnable(ImageLoader imageLoader, String imgUrl, int reqWidth, int reqHeight, ImageView view) {
        this.loader = imageLoader;
        this.url = imgUrl;
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
        this.view = view;
    }

    @Override
    public final void run() {
        Bitmap bitmap = this.loader.loadBitmap(this.url, this.reqWidth, this.reqHeight);
        if (bitmap != null) {
            ImageLoader.ImageHolder holder = new ImageLoader.ImageHolder(this.view, this.url, bitmap);
            this.loader.handler.obtainMessage(1, holder).sendToTarget();
        } else {
            AkLogUtils.logDebug("bitmap is null");
        }
    }
}
