package com.ak.base.image;

import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import com.ak.base.crypto.Md5Util;
import com.ak.base.log.AkLogUtils;

import java.io.File;

import pl.droidsonroids.gif.R;

/**
 * 把图片 URL 加载到 ImageView：磁盘缓存在 root/image/ 下，按目标尺寸采样解码，主线程设置图片后回调
 */
public final class ImageLoader {

    private static ImageLoader instance;

    final ImageLoadHandler handler = new ImageLoadHandler(this, Looper.getMainLooper());

    Callback callback;

    private final File cacheDir;

    private ImageLoader(String root) {
        this.cacheDir = new File(root, "image");
    }

    public static ImageLoader create(String root) {
        return new ImageLoader(root);
    }

    public static synchronized ImageLoader getInstance(String root) {
        if (instance == null) {
            instance = create(root);
        }
        return instance;
    }

    public final void setCallback(Callback callback) {
        this.callback = callback;
    }

    public final void load(String url, ImageView view) {
        load(url, view, 0, 0);
    }

    public final void load(String url, ImageView view, int reqWidth, int reqHeight) {
        view.setTag(R.string.radiobutton6, url);
        ImageExecutor.getInstance().execute(new BitmapLoadRunnable(this, url, reqWidth, reqHeight, view));
    }

    final Bitmap loadBitmap(String url, int reqWidth, int reqHeight) {
        if (url.startsWith("file://")) {
            return ImageResizer.decodeSampledBitmap(url.substring("file://".length()), reqWidth, reqHeight);
        }
        ImageTask task = new ImageTask(url, new File(cacheDir, Md5Util.md5(url)));
        try {
            new TaskCallable(task).call();
        } catch (Exception e) {
            AkLogUtils.logThrowable(e);
        }
        return task.target.exists() ? ImageResizer.decodeSampledBitmap(task.target.getPath(), reqWidth, reqHeight) : null;
    }

    static final class ImageHolder {

        final ImageView view;

        final String url;

        final Bitmap bitmap;

        ImageHolder(ImageView view, String url, Bitmap bitmap) {
            this.view = view;
            this.url = url;
            this.bitmap = bitmap;
        }
    }

    public interface Callback {

        void onLoaded(String url);
    }
}
