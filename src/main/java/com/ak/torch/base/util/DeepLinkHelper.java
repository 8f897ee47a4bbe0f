/*
 * Opens ad click targets through Android intents: deep links that report a result code, plain URLs
 * in a browser, URLs in one chosen app, and the dialer. openDeepLink reports the outcome in a
 * MethodResult whose code tells the cases apart. Its message is a JSON object holding the link,
 * the package and a msg detail. Launching goes through launchIntent, which starts an activity only
 * if the package manager resolves one. describeResolvers lists the matching packages with their
 * version names for the report. Every method reads the global AppContext, so it must be available
 * before use.
 */
package com.ak.torch.base.util;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.ak.base.context.AppContext;
import com.ak.base.log.AkLogUtils;
import com.ak.base.utils.AppUtils;
import com.ak.torch.base.bean.MethodResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeepLinkHelper {

    /**
     * 打开deepLink
     */
    public static MethodResult openDeepLink(String deepLink, String packageName) {
        // Outcome codes are 10 for a launch inside the given package and 11 for a launch with no
        // package given. 20 means an empty link, and 21 means other apps match but the given
        // package does not. 22 means nothing handles the link, and 23 means an exception was
        // thrown.
        MethodResult methodResult = new MethodResult();
        // 获取detail信息
        JSONObject detailInfo = new JSONObject();
        try {
            detailInfo.put("deepLink", deepLink);
            detailInfo.put("package", packageName);
        } catch (JSONException ignored) {
        }

        try {
            // A null or empty deep link skips this block and falls through to code 20 after the
            // try.
            if (!TextUtils.isEmpty(deepLink)) {
                Intent intent = Intent.parseUri(deepLink, Intent.URI_INTENT_SCHEME);
                // 广告下发的链接只能打开可由浏览器打开的页面，不指定组件和选择器
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                if (!TextUtils.isEmpty(packageName)) {
                    intent.setPackage(packageName);
                    // With the package set, only that app's activities can match. On success the
                    // msg lists the packages that resolve the intent.
                    if (launchIntent(intent)) {
                        methodResult.code = 10;
                        detailInfo.put("msg", describeResolvers(intent));
                        methodResult.message = detailInfo.toString();
                        methodResult.result = MethodResult.Result.RESULT_OK;
                        return methodResult;
                    }

                    // The package is cleared to test whether any other app matches the link. If
                    // one does, the result is error 21 and nothing is launched.
                    intent.setPackage(null);
                    if (AppContext.getContext().getPackageManager().queryIntentActivities(intent, PackageManager
                            .GET_ACTIVITIES).size() > 0) {
                        methodResult.code = 21;
                        detailInfo.put("msg", describeResolvers(intent));
                        methodResult.message = detailInfo.toString();
                        methodResult.result = MethodResult.Result.RESULT_ERROR;
                        return methodResult;
                    }

                    // No activity matches at all. The msg tells whether the target package is
                    // missing, installed but disabled, or installed.
                    methodResult.code = 22;
                    if (AppUtils.isPackageInstalled(packageName)) {
                        if (AppUtils.isAppDisabled(packageName)) {
                            detailInfo.put("msg", "app had disabled");
                        } else {
                            detailInfo.put("msg", "app had installed");
                        }
                    } else {
                        detailInfo.put("msg", "no_app");
                    }
                    methodResult.message = detailInfo.toString();
                    methodResult.result = MethodResult.Result.RESULT_ERROR;
                    return methodResult;
                } else {
                    // No package was given, so any matching app may be launched.
                    if (launchIntent(intent)) {
                        methodResult.code = 11;
                        detailInfo.put("msg", describeResolvers(intent));
                        methodResult.message = detailInfo.toString();
                        methodResult.result = MethodResult.Result.RESULT_OK;
                        return methodResult;
                    }
                    methodResult.code = 22;
                    detailInfo.put("msg", "no_app");
                    methodResult.message = detailInfo.toString();
                    methodResult.result = MethodResult.Result.RESULT_ERROR;
                    return methodResult;
                }
            }
        } catch (Throwable throwable) {
            // A parse failure from Intent.parseUri or an error while launching ends here. The
            // exception message is URL-encoded before it goes into the JSON, and String.valueOf
            // turns a null message into the text null.
            AkLogUtils.logThrowable(throwable);
            methodResult.code = 23;
            try {
                try {
                    detailInfo.put("msg", URLEncoder.encode(String.valueOf(throwable.getMessage()), "UTF-8"));
                    methodResult.message = detailInfo.toString();
                } catch (UnsupportedEncodingException e) {
                    detailInfo.put("msg", "exception_encode_failed");
                    methodResult.message = detailInfo.toString();
                }
            } catch (JSONException e) {
                // If even the JSON put fails, the message falls back to the plain string
                // JSONException.
                methodResult.message = "JSONException";
            }
            methodResult.result = MethodResult.Result.RESULT_ERROR;
            return methodResult;
        }

        // Reached only when the deep link was null or empty.
        methodResult.code = 20;
        try {
            detailInfo.put("msg", "link_empty");
            methodResult.message = detailInfo.toString();
        } catch (JSONException ignored) {
            methodResult.message = "JSONException";
        }
        methodResult.result = MethodResult.Result.RESULT_ERROR;
        return methodResult;
    }

    /**
     * Joins package_version pairs with underscores. For example, handlers a at 1.0 and b at 2.1
     * build a_1.0_b_2.1_, and the substring drops the trailing underscore. Returns an empty string
     * when nothing matches or on any error.
     */
    private static String describeResolvers(Intent intent) {
        String result = "";
        try {
            List<ResolveInfo> infos = AppContext.getContext().getPackageManager().queryIntentActivities(intent,
                    PackageManager.GET_ACTIVITIES);
            if (infos.size() > 0) {
                for (ResolveInfo info : infos) {
                    String packageName = info.activityInfo.packageName;
                    String version = AppUtils.getVersionName(packageName);
                    result += packageName + "_" + version + "_";
                }
                result = result.substring(0, result.length() - 1);
            }
        } catch (Throwable ignored) {
        }

        return result;
    }

    /**
     * Starts the intent only if at least one activity resolves it, so false means nothing was
     * launched. Before starting, it clears the component, adds NEW_TASK and puts this app's
     * package name in the browser application id extra.
     */
    private static boolean launchIntent(Intent intent) {
        if (AppContext.getContext().getPackageManager().queryIntentActivities(intent,
                PackageManager.GET_ACTIVITIES).size() > 0) {
            intent.setComponent(null);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("com.android.browser.application_id", AppContext.getContext().getPackageName());
            AppUtils.startActivity(intent);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 在browser中打开
     */
    public static boolean openUrl(String clickUrl) {
        // Returns false for an empty URL. Only ActivityNotFoundException is handled: the same URL
        // is retried against an explicit browser activity, and if that also fails the error is
        // logged and false returned.
        if (!TextUtils.isEmpty(clickUrl)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContext.getContext().startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                try {
                    // 打开失败后,用系统浏览器继续打开
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClassName("com.android.browser",
                            "com.android.browser.BrowserActivity");
                    AppContext.getContext().startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException ex) {
                    AkLogUtils.logDevThrowable(ex);
                }
            }
        }
        return false;
    }

    /**
     * Launches the URL only in an activity of the given package. It queries all VIEW handlers,
     * takes the first one from that package, and targets it explicitly by class name. Returns
     * false for an empty argument, no matching handler, or any exception.
     */
    public static boolean openInPackage(String packageName, String urlString) {
        boolean result = false;
        try {
            if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(urlString)) {
                // Trimmed first so surrounding whitespace does not become part of the parsed
                // scheme or path.
                urlString = urlString.trim();
                Uri uri = Uri.parse(urlString);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                List<ResolveInfo> possibleHandlers = AppContext.getContext().getPackageManager().queryIntentActivities(it,
                        PackageManager.GET_INTENT_FILTERS);
                if (possibleHandlers.size() > 0) {
                    for (ResolveInfo possibleHandler : possibleHandlers) {
                        if (packageName.equals(possibleHandler.activityInfo.packageName)) {
                            it.setClassName(possibleHandler.activityInfo.packageName, possibleHandler.activityInfo
                                    .name);
                            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            AppContext.getContext().startActivity(it);
                            result = true;
                            break;
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            AkLogUtils.logDevThrowable(throwable);
        }

        return result;
    }

    /**
     * 拨打电话
     */
    public static boolean dial(String phoneNumber) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call. Any
        // exception yields false, and a null number becomes tel:null.
        boolean result = false;
        try {
            Uri dialUri = Uri.parse("tel:" + phoneNumber);
            Intent it = new Intent(Intent.ACTION_DIAL, dialUri);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getContext().startActivity(it);
            result = true;
        } catch (Exception ignored) {
        }

        return result;
    }
}
