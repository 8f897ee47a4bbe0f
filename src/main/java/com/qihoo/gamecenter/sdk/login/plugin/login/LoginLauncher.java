/*
 * Starts login flows. Each launch method requires a TaskTermination, builds one task from the
 * caller's context, intent and LoginConfig, and starts it with that termination, through which the
 * task reports back. launchLogin picks the task class by login method, launchLoginByService adds a
 * service callback, and launchLoginDirect always uses the direct task. All three are synchronized
 * on the class, so only one task is built and started at a time.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;
import com.qihoo.gamecenter.sdk.common.util.SignUtils;
import com.qihoo.gamecenter.sdk.login.plugin.task.CommonLoginTask;
import com.qihoo.gamecenter.sdk.login.plugin.task.DirectLoginTask;
import com.qihoo.gamecenter.sdk.login.plugin.task.ServiceLoginTask;
import com.qihoo.gamecenter.sdk.login.plugin.task.TaskTermination;
import com.qihoo.gamecenter.sdk.login.plugin.task.TypedLoginTask;
import com.qihoo.gamecenter.sdk.login.plugin.util.PluginLog;
import com.qihoo.service.login.LoginServiceCallback;

import java.util.HashMap;

public class LoginLauncher {

	public static synchronized void launchLogin(Context activity, Intent intent, LoginConfig configure,
			TaskTermination termination, boolean autoLogin) {
		// A null termination throws IllegalArgumentException before any task is built, so no task
		// can start without somewhere to report its end.
		if (termination == null || !(termination instanceof TaskTermination)) {
			throw new IllegalArgumentException("TaskTermination 参数不能为空");
		}
		int loginMethod = configure.getLoginMethod();
		PluginLog.debug("GoLogin", new Object[]{"login method" + loginMethod});
		switch (loginMethod) {
		case 2:
		case 3:
		case 5:
			CommonLoginTask commonLoginTask = new CommonLoginTask(activity, intent, configure, autoLogin);
			commonLoginTask.start(termination);
			break;
		case 4:
			TypedLoginTask task = new TypedLoginTask(activity, intent, configure, configure.getLoginExtra(), autoLogin);
			task.start(termination);
			break;
		// Any other method value is only logged: no task starts and the termination is handed to
		// nothing, so the caller receives no result.
		default:
			PluginLog.debug("GoLogin", new Object[]{"login type can not process!!"});
			break;
		}
	}

	public static synchronized void launchLoginByService(Context context, Intent intent, LoginConfig configure,
			LoginServiceCallback callback, TaskTermination termination) {
		if (termination == null || !(termination instanceof TaskTermination)) {
			Log.e("mytest", "IllegalArgumentException TaskTermination 参数不能为空");
			throw new IllegalArgumentException("TaskTermination 参数不能为空");
		}
		Log.e("mytest", "new LoginByServiceTask");
		ServiceLoginTask serviceTask = new ServiceLoginTask(context, intent, configure, callback);
		serviceTask.start(termination);
	}

	public static synchronized void launchLoginDirect(Context activity, Intent intent, LoginConfig configure,
			TaskTermination termination, boolean autoLogin) {
		if (termination == null || !(termination instanceof TaskTermination)) {
			throw new IllegalArgumentException("TaskTermination 参数不能为空");
		}
		DirectLoginTask directLoginTask = new DirectLoginTask(activity, intent, configure, autoLogin);
		directLoginTask.start(termination);
	}

	/**
	 * Collects version, hashed device id, channel and login type. An exception from any lookup is
	 * swallowed, so the map then holds only the entries put before the failure, possibly none.
	 */
	public static HashMap buildBaseParams(Context context) {
		HashMap params = new HashMap();
		try {
			params.put("v", DeviceInfo.getVersionName());
			params.put("mid", SignUtils.md5(DeviceInfo.getDeviceId(context)));
			params.put("mgsdk_channel", DeviceInfo.getChannel(context));
			params.put("mgsdk_login_type", LoginConfig.getLoginType());
		} catch (Exception e) {
		}
		return params;
	}
}
