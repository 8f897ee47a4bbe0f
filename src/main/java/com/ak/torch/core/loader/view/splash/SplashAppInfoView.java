/*
 * Builds a white bar, 100dp tall and pinned to the parent's bottom, that shows the host app's icon
 * next to its name and an optional subtitle, centred as one row. The bar takes its own hashCode as
 * id so other views can use it in layout rules such as ABOVE. If the package manager cannot find
 * the app's own package, the exception is swallowed and construction stops after the background
 * and id are set.
 */
package com.ak.torch.core.loader.view.splash;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.base.context.AppContext;
import com.ak.base.utils.AppUtils;
import com.ak.base.utils.DisplayUtils;

public final class SplashAppInfoView extends RelativeLayout {
    public SplashAppInfoView(Context context, String appName, String titleTxt) {
        super(context);
        try {
            setBackgroundColor(Color.parseColor("#ffffff"));
            setId(hashCode());

            LinearLayout layout = new LinearLayout(AppContext.getContext());
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);

            // getApplicationIcon can throw NameNotFoundException; when it does, everything after
            // it in the constructor is skipped.
            Drawable appIcon = AppContext.getContext().getPackageManager().getApplicationIcon(AppContext.getContext()
                    .getPackageName());

            ImageView imageView = new ImageView(AppContext.getContext());
            imageView.setScaleType(ScaleType.FIT_XY);
            imageView.setImageDrawable(appIcon);
            // The icon is forced to a 60dp square and stretched with FIT_XY.
            LayoutParams params = new LayoutParams(DisplayUtils.dp2px(60), DisplayUtils.dp2px(60));
            layout.addView(imageView, params);

            LinearLayout linearLayout = new LinearLayout(AppContext.getContext());
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

            TextView textView = new TextView(AppContext.getContext());
            // An empty appName falls back to the label looked up for this app's package.
            textView.setText(TextUtils.isEmpty(appName) ? AppUtils.getAppLabel(AppContext.getContext().getPackageName()) :
                    appName);
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
            textView.setMaxLines(1);
            textView.setEllipsize(TruncateAt.END);
            linearLayout.addView(textView);

            // The subtitle row is added only for non-empty text, so the name may stand alone.
            if (!TextUtils.isEmpty(titleTxt)) {
                TextView tvTitle = new TextView(AppContext.getContext());
                tvTitle.setText(titleTxt);
                tvTitle.setTextColor(Color.parseColor("#A8A8A8"));
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                tvTitle.setMaxLines(1);
                tvTitle.setEllipsize(TruncateAt.END);
                linearLayout.addView(tvTitle);
            }

            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // A raw 20 pixels, not dp, separate the icon from the text column.
            params.leftMargin = 20;
            layout.addView(linearLayout, params);

            LayoutParams lparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lparams.addRule(CENTER_IN_PARENT);
            lparams.setMargins(20, 0, 20, 0);
            addView(layout, lparams);

            // The layout params are created here, and the bottom rule is added to that same object
            // afterwards through getLayoutParams().
            setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(100)));
            ((LayoutParams) getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } catch (PackageManager.NameNotFoundException e) {
        }
    }
}
