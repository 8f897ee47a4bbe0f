package com.ak.torch.core.task.cloud;

import android.content.SharedPreferences;
import android.util.Log;

import com.ak.base.context.AppContext;
import com.ak.base.log.AkLogUtils;
import com.ak.base.net.HttpCallback;
import com.ak.base.net.HttpPostTask;
import com.ak.base.net.HttpRequest;
import com.ak.base.net.HttpTask;
import com.ak.base.net.TaskExecutor;
import com.ak.base.task.SingleRunTask;
import com.ak.base.task.TaskScheduler;
import com.ak.base.utils.AppUtils;
import com.ak.base.utils.DeviceInfo;
import com.ak.base.utils.NetworkUtils;
import com.ak.torch.base.config.SdkConfig;
import com.ak.torch.base.config.SdkPaths;
import com.ak.torch.base.config.SdkPrefs;
import com.ak.torch.core.track.ErrorReporter;

import java.nio.charset.Charset;

import org.json.JSONObject;

public final class CoreUpdateTask extends SingleRunTask implements HttpCallback {

    private CoreUpdateTask() {
        super("core_update", 86400000L);
        setDelay(10L);
    }

    public static void start() {
        TaskScheduler.getInstance().schedule(new CoreUpdateTask());
    }

    @Override
    protected void onSingleRun() {
        try {
            AkLogUtils.logInfo("core update net task:start");
            JSONObject param = new JSONObject();
            param.put("pver", 1);
            param.put("channelid", 9);
            param.put("sdkv", SdkConfig.getSdkVersion());
            param.put("sdkcorev", "1030");
            param.put("appname", AppUtils.getAppLabel(AppContext.getContext().getPackageName()));
            param.put("apppkg", AppContext.getContext().getPackageName());
            param.put("appv", AppUtils.getVersionName(AppContext.getContext().getPackageName()));
            param.put("appvc", AppUtils.getVersionCode(AppContext.getContext().getPackageName()));
            param.put("os", 1);
            param.put("osv", DeviceInfo.getOsVersion());
            param.put("m2id", DeviceInfo.getDeviceUuid());
            param.put("model", DeviceInfo.getModel());
            param.put("brand", DeviceInfo.getBrand());
            param.put("net", NetworkUtils.getNetworkType());
            param.put("carrier", DeviceInfo.getOperator());

            String params = param.toString();
            HttpRequest request = new HttpRequest("https://sdkcloud.example", params);
            request.retryOnce();
            HttpPostTask httpTask = new HttpPostTask(request);
            httpTask.setCallback(this);
            TaskExecutor.getInstance().execute(httpTask);
        } catch (Throwable ex) {
            AkLogUtils.logThrowable(ex);
        }
    }

    @Override
    protected String getBasePath() {
        return SdkPaths.getSingleDir();
    }

    @Override
    public void onStart(HttpTask httpTask) {
    }

    @Override
    public void onData(int statusCode, byte[] data) {
        AkLogUtils.logInfo("core update net task:success");
        try {
            CloudConfig config = new CloudConfig();
            JSONObject coreJson = new JSONObject(new String(data, Charset.defaultCharset()));
            JSONObject jsonObject = coreJson.optJSONObject("switch");
            config.setSwitches(jsonObject);
            //进行开关信息解析,进行数据持久化
            if (null != jsonObject) {
                //APP 开关
                jsonObject.optBoolean("CUSBROWSER");
                //DEFAULTCORE
                boolean defaultCore = jsonObject.optBoolean("DEFAULTCORE");
                config.setDefaultCore(defaultCore);
                //CORE 开关
                jsonObject.optBoolean("CORE");
            }
            //升级信息
            jsonObject = coreJson.optJSONObject("update");
            if (null != jsonObject) {
                jsonObject.optString("sdk_url");
                jsonObject.optString("md5");
                jsonObject.optInt("ver");
            }
            //存储
            boolean defaultCore = config.isDefaultCore();
            SharedPreferences.Editor editor = SdkPrefs.getPrefs().edit();
            editor.putBoolean("default_core_switch", defaultCore);
            editor.commit();
            CloudSwitch.save(config.getSwitches());
        } catch (Throwable error) {
            String errorStr = Log.getStackTraceString(error);
            new ErrorReporter(10012000,
                    errorStr).report();
        }
    }

    @Override
    public void onResponseCode(HttpTask httpTask, int code) {
        AkLogUtils.logInfo("core update net task:fail");
        reportError(code, "OnRequestListenerFailed");
    }

    @Override
    public void onError(HttpTask httpTask, Throwable error, String errorStr) {
        reportError(0, "OnRequestListenerException:" + errorStr);
    }

    private static void reportError(int code, String msg) {
        new ErrorReporter(10010000 + code,
                msg).report();
    }
}
