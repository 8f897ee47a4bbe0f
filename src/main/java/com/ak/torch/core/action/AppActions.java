package com.ak.torch.core.action;

import android.text.TextUtils;

import com.ak.base.context.AppContext;
import com.ak.torch.base.bean.BaseAd;
import com.ak.torch.base.bean.MethodResult;
import com.ak.torch.base.util.DeepLinkHelper;
import com.ak.torch.core.cache2.BeanFileCache;
import com.ak.torch.core.dispatch.AdDispatcher;

import org.json.JSONObject;

/**
 * 广告点击后的动作：下载（path）、打开 deeplink
 */
public final class AppActions {

    /**
     * 下载 json 中 path 指向的应用
     */
    public static void openPath(String beanKey, JSONObject json) {
        AdDispatcher.getInstance().invoke(104001, beanKey, json.optString("path", ""));
    }

    public static void openPathAsync(final JSONObject json) {
        AppContext.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                openPath(json.optString("key", ""), json);
            }
        });
    }

    /**
     * 打开 deeplink 并上报结果
     *
     * @return 是否已打开
     */
    public static boolean handleInstallResult(String beanKey, String deepLink, String pkg) {
        if (TextUtils.isEmpty(deepLink)) {
            return false;
        }
        MethodResult result = DeepLinkHelper.openDeepLink(deepLink, pkg);
        boolean ok = result.result == MethodResult.Result.RESULT_OK;
        BaseAd bean = BeanFileCache.loadBean(beanKey);
        if (bean != null) {
            bean.getConfig().onDeepLinkResult(ok, result.code, result.message);
        }
        return ok;
    }
}
