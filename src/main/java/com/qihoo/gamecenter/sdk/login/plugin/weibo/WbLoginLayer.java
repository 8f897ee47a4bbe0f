/*
 * Runs Weibo authorization inside a plugin activity and hands the outcome back as a JSON string.
 * run sets window features, then installs a WbActivityControl. Its onCreateControl starts
 * authorization through WbAuthHelper, using a WbNewAuthListener that wraps a callback. Every
 * ending goes through closeWithResult, which passes the JSON to the plugin activity's callback and
 * finishes the activity; this covers a listener result, a failed start and the back key. Activity
 * results are forwarded to WbAuthHelper.
 */
package com.qihoo.gamecenter.sdk.login.plugin.weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.qihoo.gamecenter.sdk.common.BaseActivityControl;
import com.qihoo.gamecenter.sdk.common.PluginContext;
import com.qihoo.gamecenter.sdk.common.PluginActivity;
import com.qihoo.gamecenter.sdk.common.PluginLoader;
import com.qihoo.gamecenter.sdk.common.StatReporter;
import com.qihoo.gamecenter.sdk.common.util.Logger;
import com.qihoo.gamecenter.sdk.login.plugin.constant.ResultJson;
import com.qihoo.gamecenter.sdk.login.plugin.common.SdkInfo;

import org.json.JSONObject;

public class WbLoginLayer implements PluginLoader.Layer {
	private Activity activity;

	private class WbActivityControl extends BaseActivityControl {

		public WbActivityControl(PluginContext pluginContext) {
			super(pluginContext);
		}

		@Override
		public void onCreateControl(Bundle savedInstanceState) {
			Logger.debug("WBLoginLayer", "onCreateControl Entry!");
			super.onCreateControl(savedInstanceState);

			WbAuthHelper authHelper = WbAuthHelper.getInstance(activity);
			// stays false when there is no helper or the authorization could not be started
			boolean isAuth = false;
			// The outcome arrives later through the callback below, not from this call.
			if (authHelper != null) {
				isAuth = authHelper.authorize(activity, new WbNewAuthListener(activity, new WbAuthCallback() {

					@Override
					public void onAuthResult(WbAuthResult result) {
						Logger.debug("WBLoginLayer", "WBLoginLayer onCreateControl onCallback = " + result);
						// The helper is released before the result is examined, for every result
						// including null.
						authHelper.release(activity);
						if (result == null) {
							closeWithResult(buildResultJson("没有回调信息,请检查参数是否正确", "-1"));
							StatReporter.report(activity, "plugin-login-wb-authfailed", null);
						} else {
							Logger.debug("WBLoginLayer", "WBLoginLayer onCreateControl result.getErrno() = " + result.getErrno());
							// Errno 1, 2 and -1 match what WbNewAuthListener sets for success,
							// cancel and failure, and the JSON carries the same number as a
							// string. Any other errno closes nothing and leaves the activity open.
							if (result.getErrno() == 1) {
								closeWithResult(buildResultJson("微博授权成功", "1"));
								StatReporter.report(activity, "plugin-login-wb-authsuccess", null);
							} else if (result.getErrno() == 2) {
								closeWithResult(buildResultJson("微博授权取消", "2"));
								StatReporter.report(activity, "plugin-login-wb-authcancel", null);
							} else if (result.getErrno() == -1) {
								closeWithResult(buildResultJson(result.getErrmsg(), "-1"));
								StatReporter.report(activity, "plugin-login-wb-authfailed", null);
							}
						}

					}
				}));
			}
			// A missing helper or a failed start closes at once with errno "0", which no other
			// outcome here uses.
			if (!isAuth) {
				closeWithResult(buildResultJson("请检查微博参数", "0"));
			}

		}

		@Override
		public void onActivityResultControl(int requestCode, int resultCode, Intent data) {
			super.onActivityResultControl(requestCode, resultCode, data);
			// Every activity result is passed to the static WbAuthHelper handler after the base
			// class sees it.
			WbAuthHelper.onActivityResult(requestCode, resultCode, data);
		}

		@Override
		public void onDestroyControl() {
			super.onDestroyControl();
		}

		@Override
		public void onBackPressedControl() {
			// super is not called, so the default back handling does not run. The activity closes
			// through closeWithResult with the fixed back-pressed JSON.
			closeWithResult(ResultJson.BACK_PRESSED);
		}
	}

	@Override
	public void run(PluginContext pluginContext, Intent intent) {
		activity = (Activity) pluginContext;
		// Window features must be requested before the activity has content, so they are set
		// before the control is installed.
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity.getWindow().requestFeature(Window.FEATURE_PROGRESS);
		SdkInfo.initWindow(false, activity);
		try {
			((PluginActivity) activity).setActivityControl(new WbActivityControl(pluginContext));
		} catch (Throwable e) {
			// If installing the control throws, the error is only printed and no control is set.
			e.printStackTrace();
		}
	}

	/**
	 * The callback runs before finish, so the JSON is handed over while the activity is still
	 * alive.
	 */
	private void closeWithResult(String json) {
		((PluginActivity) activity).execCallback(json);
		activity.finish();
	}

	/**
	 * Both fields are stored as strings, so msg "x" with errno "2" gives
	 * {"errno":"2","errmsg":"x"}.
	 */
	private String buildResultJson(String msg, String errno) {
		String json = "{\"errno\":-1, \"errmsg\":\"\"}";
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("errno", "" + errno);
			jsonObject.put("errmsg", "" + msg);
		} catch (Exception e) {
		}
		if (jsonObject != null) {
			json = jsonObject.toString();
		}
		return json;
	}
}
