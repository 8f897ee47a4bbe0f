/*
 * Applies decoded bitmaps on the handler's looper. Each message carries a holder, and the bitmap
 * is set only if the view's tag still names the holder's URL, so a view rebound to another URL
 * keeps its newer image.
 */
package com.ak.base.image;

import android.annotation.TargetApi;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.ak.base.log.AkLogUtils;

import pl.droidsonroids.gif.R;

class ImageLoadHandler extends Handler {

    final ImageLoader loader;

    ImageLoadHandler(ImageLoader imageLoader, Looper looper) {
        super(looper);
        loader = imageLoader;
    }

    @Override
    @TargetApi(4)
    public void handleMessage(Message msg) {
        ImageLoader.ImageHolder holder = (ImageLoader.ImageHolder) msg.obj;
        ImageView view = holder.view;
        final String setTo = (String) view.getTag(R.string.radiobutton6);
        if (setTo.equals(holder.url)) {
            view.setImageBitmap(holder.bitmap);
            // The callback receives the URL only after the bitmap has been set.
            if (this.loader.callback != null) {
                this.loader.callback.onLoaded(setTo);
            }
        } else {
            AkLogUtils.logDebug("set image bitmap,but url has changed, ignored!");
        }
    }
}
