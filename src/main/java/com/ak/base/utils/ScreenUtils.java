/*
 * Reads display metrics and configuration from the application resources on every call, with no
 * caching. Sizes are reported by length rather than by axis, so results do not swap when the
 * device rotates.
 */
package com.ak.base.utils;

import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.ak.base.context.AppContext;

public final class ScreenUtils {
    public static int getDensityDpi() {
        DisplayMetrics metrics = AppContext.getContext().getResources().getDisplayMetrics();
        return metrics.densityDpi;
    }

    public static double getDensity() {
        DisplayMetrics metrics = AppContext.getContext().getResources().getDisplayMetrics();
        return metrics.density;
    }

    public static int getMinPixels() {
        DisplayMetrics metrics = AppContext.getContext().getResources().getDisplayMetrics();
        // Both 1080x1920 in portrait and 1920x1080 in landscape give 1080 here, and 1920 from
        // getMaxPixels.
        return metrics.widthPixels > metrics.heightPixels ? metrics.heightPixels : metrics.widthPixels;
    }

    public static int getMaxPixels() {
        DisplayMetrics metrics = AppContext.getContext().getResources().getDisplayMetrics();
        return metrics.widthPixels > metrics.heightPixels ? metrics.widthPixels : metrics.heightPixels;
    }

    public static int getOrientation() {
        Configuration configuration = AppContext.getContext().getResources().getConfiguration();
        // Holds one of the Configuration.ORIENTATION_* constants.
        return configuration.orientation;
    }

    /**
     * Builds a multi-line label and value dump for logging. The pixel line always puts the shorter
     * side first, such as "1080x1920".
     */
    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("\ngetDevicePixel:");
        DisplayMetrics displayMetrics = AppContext.getContext().getResources().getDisplayMetrics();
        builder.append(displayMetrics.widthPixels < displayMetrics.heightPixels ? displayMetrics.widthPixels + "x" + displayMetrics.heightPixels : displayMetrics.heightPixels + "x" + displayMetrics.widthPixels);
        builder.append("\ngetDeviceDensity:").append(getDensity());
        builder.append("\ngetDeviceScaleDpi:").append(getDensityDpi());
        builder.append("\ngetHeight:").append(getMaxPixels());
        builder.append("\ngetWidth:").append(getMinPixels());
        builder.append("\ngetOrientation:").append(getOrientation());
        return builder.toString();
    }
}
