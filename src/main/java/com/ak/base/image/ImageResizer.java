/*
 * Decodes an image file downsampled to roughly the requested size. A bounds-only pass reads the
 * dimensions, a power-of-two sample size is computed from them, and a second pass decodes the
 * pixels.
 */
package com.ak.base.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ak.base.log.AkLogUtils;

public final class ImageResizer {

    public static Bitmap decodeSampledBitmap(String filePath, int reqWidth, int reqHeight) {
        AkLogUtils.logDebug("decodeSampledBitmapFromFilePath");
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // A zero width or height means there is no target, so the sample size stays 1.
        if (!(reqWidth == 0 || reqHeight == 0)) {
            int height = options.outHeight;
            int width = options.outWidth;
            AkLogUtils.logDebug("ImageResizer:origin, w= " + width + " h=" + height);
            if (height > reqHeight || width > reqWidth) {
                int halfHeight = height / 2;
                int halfWidth = width / 2;
                // Example: a 4000x3000 image for 500x500 gives halves of 2000x1500; the size
                // doubles from 1 to 2 to 4 and stops because 1500/4=375 is below 500, so the
                // decoded result is 1000x750.
                while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                    inSampleSize <<= 1;
                }
            }
            AkLogUtils.logDebug("ImageResizersampleSize:" + inSampleSize);
        }
        return inSampleSize;
    }
}
