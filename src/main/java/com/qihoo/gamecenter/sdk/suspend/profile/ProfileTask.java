/*
 * Fetches floating-window profile data for one game package and hands a ProfileResult to the
 * listener. requestProfile builds the query parameters, remembers the package name and starts the
 * HTTP call with this task as its callback. The HTTP layer later calls onFinish, which copies code
 * and message into a result, parses the body only for code 0 using the remembered package, and
 * notifies the listener. setCanceled can be called in between to make onFinish drop the result
 * without any callback.
 */
package com.qihoo.gamecenter.sdk.suspend.profile;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.plugin.common.SdkInfo;
import com.qihoo.gamecenter.sdk.suspend.common.http.BaseTask;
import com.qihoo.gamecenter.sdk.suspend.common.http.HttpClient;
import com.qihoo.gamecenter.sdk.suspend.common.http.HttpRequest;
import com.qihoo.gamecenter.sdk.suspend.common.http.TaskResult;
import com.qihoo.gamecenter.sdk.suspend.common.SuspendLog;
import com.qihoo.gamecenter.sdk.suspend.common.device.DeviceInfo;
import com.qihoo.gamecenter.sdk.suspend.game.GameInfo;
import com.qihoo.gamecenter.sdk.suspend.game.GameInfoProvider;
import com.qihoo.gamecenter.sdk.suspend.profile.model.ProfileResult;
import com.qihoo.gamecenter.sdk.support.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 浮窗个人信息接口任务
 */
public class ProfileTask extends BaseTask {
    private final Context context;
    private final ProfileListener listener;
    private HttpRequest request;
    /**
     * Read only in onFinish; once true, a finished request reports nothing to the listener.
     */
    private boolean canceled = false;
    //包名
    private String gamePackage;

    public ProfileTask(Context context, ProfileListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The listener may be null, in which case results are simply discarded.
     */
    private void notifyListener(ProfileResult profileResult) {
        if(listener != null) {
            listener.onResult(profileResult);
        }
    }

    @Override
    protected void onFinish(TaskResult result) {
        SuspendLog.log("CurrgameFloatPersonalInterfaceTask", "onFinish -- " + result.status);
        SuspendLog.log("CurrgameFloatPersonalInterfaceTask", "content -- " + result.content);
        // A canceled task returns before building a result, so the listener gets no callback at
        // all, not even a failure.
        if (canceled) {
            return;
        }

        ProfileResult profileResult = new ProfileResult();
        profileResult.setCode(result.code);
        profileResult.setMessage(result.message);
        // 仅在请求成功时解析返回内容
        if(profileResult.getCode() == 0) {

            // parseResponse receives the result already holding code and message, plus the package
            // name saved by requestProfile.
            profileResult = ProfileResult.parseResponse(result.content, profileResult, gamePackage);
        }
        notifyListener(profileResult);
    }

    /**
     * 请求个人信息
     * @param packageName 游戏包名
     */
    public void requestProfile(String packageName, String accessToken) {
        // An empty or null package name starts no request, so onFinish never runs and the listener
        // is never called.
        if(!TextUtils.isEmpty(packageName)) {
            this.gamePackage = packageName;
            Map<String, String> params = new HashMap<String, String>();
            params.put("vf", "210");
            params.put("vapp", String.valueOf(AppUtils.getVersionCode(context, packageName)));
            params.put("sk", Integer.toString(DeviceInfo.SDK_INT));
            params.put("m1", DeviceInfo.getFirstId(context));
            params.put("m2", DeviceInfo.getSecondId(context));
            params.put("nt", String.valueOf(AppUtils.getNetType(context)));
            params.put("pname", context.getPackageName());
            params.put("sdkver", SdkInfo.getSdkVersion());

            GameInfo gameInfo = GameInfoProvider.getGameInfo(context, packageName);
            // appid is sent only when the provider knows the game; otherwise the request goes out
            // without it.
            if(gameInfo != null) {
                params.put("appid", gameInfo.getAppId());
            }

            // Passing this as the callback is what routes the response into onFinish; the access
            // token is forwarded unchanged.
            request = HttpClient.execute(context, "https://api.profile.example/10/user/profileex?", params, this, accessToken, true);
        }
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }
}
