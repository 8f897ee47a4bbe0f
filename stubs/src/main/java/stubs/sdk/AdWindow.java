// Stand-in ad SDKs' common part (CSJ, HeMedia): the plain view an ad shows in the Activity, on the main thread:
// an amber block standing in for the ad's creative, with a black "×" to close it.
// Tapping the view is the ad's click; its close view (tag "<tag>.close") takes it away again. Tests find both by tag.
package stubs.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class AdWindow {
    /** What the ad reports, in the SDK's own listener. */
    public interface Events {
        void onShow();

        void onClick();

        void onClose();
    }

    private AdWindow() {
    }

    /** Adds the ad view, {@code height} pixels high (or MATCH_PARENT), to the Activity's content and reports its show. */
    public static void show(final Activity activity, final String tag, final int height, final Events events) {
        new Handler(Looper.getMainLooper()).post(() -> {
            final ViewGroup content = activity.findViewById(android.R.id.content);
            final FrameLayout ad = new FrameLayout(activity);
            ad.setTag(tag);
            ad.setBackgroundColor(Color.rgb(0xFF, 0xB3, 0x00));
            ad.setOnClickListener(v -> events.onClick());
            TextView close = new TextView(activity);
            close.setText("×");
            close.setTextColor(Color.BLACK);
            close.setTextSize(24f);
            close.setTag(tag + ".close");
            close.setOnClickListener(v -> {
                content.removeView(ad);
                events.onClose();
            });
            ad.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            content.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
            events.onShow();
        });
    }

    /** Takes the ad view with this tag out of the Activity, without a report. */
    public static void remove(final Activity activity, final String tag) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ViewGroup content = activity.findViewById(android.R.id.content);
            View ad = content.findViewWithTag(tag);
            if (ad != null) {
                content.removeView(ad);
            }
        });
    }
}
