/*
 * Decides whether the current user must pass real-name verification, and launches the verification
 * or login plugin through SdkInfo.launch. The decision reads the code from
 * ApkPluggingManager.getPaySMZcode() together with the verified status that RealNameUtils stores
 * per user id. queryVerificationStatus refreshes that stored status from AntiAddictionApi, and a
 * finished verification plugin marks the user verified. shouldShowVerification and
 * startVerification branch on the same code values, so the two must be changed together. Plugin
 * results are passed back to the caller through its own IDispatcherCallback.
 */
package com.qihoo.gamecenter.sdk.social.realname;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.StatReporter;
import com.qihoo.gamecenter.sdk.common.util.Logger;
import com.qihoo.gamecenter.sdk.common.util.RealNameUtils;
import com.qihoo.gamecenter.sdk.login.plugin.common.PluginConfig;
import com.qihoo.gamecenter.sdk.login.plugin.common.SdkInfo;
import com.qihoo.net.AntiAddictionApi;
import com.qihoo.net.http.response.ResponseCallback;
import com.qihoo.net.http.response.ResponseData;
import com.qihoo.sdkplugging.host.ApkPluggingManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 游戏端实名认证工具类
 */
public class RealNameVerifier {
	
	/*
	 * 当前游戏是否需要实名认证
	 */
	private static boolean needsVerification(Context context, String uid) {
		// A null context, or an empty app key, token or user id, means no verification is needed,
		// so shouldShowVerification answers false without reading the code.
		if (null==context || !hasRequiredConfig()) {
			return false;
		}
		int smzcode = ApkPluggingManager.getInstance().getPaySMZcode();
		if (0 == smzcode) {// 不认证
			return false;
		} else if (1 == smzcode) {// 首次登录认证
			if(!RealNameUtils.isVerified(context, uid)){// 用户未认证
				return true;
			}
		} else if (2 == smzcode) {// 每次登录认证
			return true;
		} else if (3 == smzcode) {// 不可跳过登录认证
			return true;
		}
		// Reached for code 1 when the user is already verified, and for any code outside 0 to 3.
		return false;
	}
	
	/*
	 * 是否应该显示实名认证UI
	 */
	public static boolean shouldShowVerification(Context context, String uid){
		// Even when verification is required, the UI is shown only if RealNameUtils.shouldPrompt
		// also agrees for this uid.
		if(needsVerification(context,uid)){
			return RealNameUtils.shouldPrompt(context, uid);
		}
		return false;
	}
	
	protected static boolean hasRequiredConfig() {
		// All three values must be non-empty; the token and user id are the same ones sent by
		// queryVerificationStatus.
		if(TextUtils.isEmpty(PluginConfig.getAppKey()) || TextUtils.isEmpty(PluginConfig.getToken()) || TextUtils.isEmpty(PluginConfig.getUserId())){
			return false;
		}
		return true;
	}
	
	/*
	 * 查询实名认证状态
	 */
	public static void queryVerificationStatus(final Context context){
		if(null==context){
			return;
		}
		// The stored status changes only inside this callback. A reply is read as error_code plus
		// content.ret, and only the status of the first ret entry is saved, for the current
		// PluginConfig user id.
		AntiAddictionApi.checkAuthentication(PluginConfig.getToken(), PluginConfig.getUserId(), new ResponseCallback() {
			@Override
			public void onResult(ResponseData response) {
				if (null != response && response.isSuccess()) {
					try {
						JSONObject jsonObject = new JSONObject(response.data);
						// optInt yields 0 when error_code is absent, so a reply without it is
						// treated as success.
						int error_code = jsonObject.optInt("error_code");
						if(0==error_code){
							// getJSONObject and getJSONArray throw instead of returning null when
							// the key is missing, so a missing content or ret ends in the catch
							// block and nothing is saved.
							jsonObject = jsonObject.getJSONObject("content");
							if(null!=jsonObject){
								JSONArray jsonArray = jsonObject.getJSONArray("ret");
								if(null!=jsonArray && jsonArray.length()>0){
									// status defaults to 0 when the first entry lacks it, and that
									// 0 is still saved.
									int status = jsonArray.getJSONObject(0).optInt("status");
									RealNameUtils.saveStatus(context,status, PluginConfig.getUserId());
									Logger.info("654okhttp","防沉迷（母体-1）SUCCESS：【" + response.code + "】【"+ response.data +"】");
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						Logger.info("654okhttp","防沉迷（母体-1）ERROR1：【" + e.toString() + "】");
					}
				} else {
					// The failure path saves nothing; the log falls back to a fixed message when
					// the response or its exception carries no text.
					String msg = "未知错误";
					if (null != response && null != response.exception && !TextUtils.isEmpty(response.exception.getMessage())){
						msg = response.exception.getMessage();
					}
					Logger.info("654okhttp","防沉迷（母体-1）ERROR0：【" + (null == response ? "" : response.code) + "】【"+ msg +"】");
				}
			}
		});
	}

	/*
	 * 开始实名认证插件
	 */
	public static boolean startVerification(Activity context, IDispatcherCallback callback) {
		// This uses the same code branches as needsVerification but skips the config check and
		// shouldPrompt. true means a plugin launch was requested and its result goes to callback;
		// false means nothing was started.
		int smzcode = ApkPluggingManager.getInstance().getPaySMZcode();
		if (0 == smzcode) {// 不认证
			return false;
		} else if (1 == smzcode) {// 首次登录认证
			// Code 1 launches only for a user who is not yet verified; a verified user falls
			// through to return false.
			if(!RealNameUtils.isVerified(context, PluginConfig.getUserId())){// 用户未认证
				launchVerificationPlugin(PluginConfig.getUserId(), context, smzcode, callback);
				return true;
			}
		} else if (2 == smzcode) {// 每次登录认证
			Logger.info("RealNameRegisterUtils","每次登录认证和不可直接跳过");
			launchVerificationPlugin(PluginConfig.getUserId(), context, smzcode, callback);
			return true;
		} else if (3 == smzcode) {// 不可跳过登录认证
			Logger.info("RealNameRegisterUtils","每次登录认证和不可直接跳过");
			launchVerificationPlugin(PluginConfig.getUserId(), context, smzcode, callback);
			return true;
		}
		return false;
	}

	protected static void launchVerificationPlugin(final String uid,
			final Activity context, final int smzcode, final IDispatcherCallback callback) {
		// A statistics event records which code triggered the launch, along with a text explaining
		// the four codes, before the plugin starts.
		Map<String,String> event = new HashMap<String, String>();
		event.put("smzcode", smzcode+"");
		event.put("code_explain", "0不认证，1首次登录认证，2每次登录认证，3不可跳过登录认证");
		StatReporter.report(context, "360sdk_smz_payplugin_invoke", event);
		Intent mIntent = buildPluginIntent(context, uid, smzcode);
		SdkInfo.launch(context, mIntent, new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				// Every finish marks the uid verified, whatever data holds, and the close event is
				// reported before the caller's callback runs.
				RealNameUtils.updateStatus(context, true, uid);
				StatReporter.report(context, "360sdk_smz_payplugin_close", null);
				if (null!=callback) {
					callback.onFinished(data);
				}
			}
		});
	}
	
	private static Intent buildPluginIntent(final Context context, final String uid, final int smzcode) {
		Bundle data = new Bundle();
		// The plugin receives the orientation as a landscape flag, the uid, and the code under
		// smrzCode_; the other fixed values are passed as they stand.
		data.putBoolean("screen_orientation",context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
		data.putString("qihoo_user_id", uid);
		data.putString("ui_background_pictrue", "");
		data.putInt("function_code", 260);
		data.putInt("smrzCode_", smzcode);
		data.putInt("smrzCode_style", 2);
		Intent intent = new Intent();
		intent.putExtra("is_in_sdk_call", true);
		intent.putExtras(data);
		return intent;
	}

	/*
	 * 开始实名登陆插件
	 */
	public static void startLoginVerification(Activity context, final IDispatcherCallback callback) {
		// Unlike launchVerificationPlugin, this stores no status and reports no event; the result
		// is only forwarded.
		Intent mIntent = buildLoginIntent(context);
		SdkInfo.launch(context, mIntent, new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				if (null!=callback) {
					callback.onFinished(data);
				}
			}
		});
	}
	
	private static Intent buildLoginIntent(final Context context) {
		Bundle data = new Bundle();
		data.putBoolean("screen_orientation",context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
		// The user id comes from UserSession rather than PluginConfig, and no smrzCode_ extras are
		// added, so the plugin gets the same function code without a verification code.
		data.putString("qihoo_user_id", com.qihoo.gamecenter.sdk.common.account.UserSession.getUserId());
		data.putString("ui_background_pictrue", "");
		data.putInt("function_code", 260);
		Intent intent = new Intent();
		intent.putExtra("is_in_sdk_call", true);
		intent.putExtras(data);
		return intent;
	}
}
