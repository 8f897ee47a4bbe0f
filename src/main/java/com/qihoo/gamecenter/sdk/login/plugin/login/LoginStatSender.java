/*
 * Reports a login page view until one report succeeds. sendStat checks a stored flag. If the flag
 * is unset, it sends a GET request on a new background thread carrying source, page type, hashed
 * device id, app id and SDK version. Only a JSON reply with status 1 saves the flag, after which
 * later calls return early.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.source.SourceInfo;
import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;
import com.qihoo.gamecenter.sdk.common.util.SignUtils;
import com.qihoo.gamecenter.sdk.login.plugin.net.HttpHelper;
import com.qihoo.gamecenter.sdk.login.plugin.util.AppIdUtils;
import com.qihoo.gamecenter.sdk.login.plugin.util.PluginLog;
import com.qihoo.gamecenter.sdk.login.plugin.util.PrefsUtil;
import com.qihoo.gamecenter.sdk.login.plugin.common.SdkInfo;

import org.json.JSONObject;

public class LoginStatSender {

	private Context context;
	private Intent intent;

	public LoginStatSender(Context context, Intent intent) {
		this.context = context;
		this.intent = intent;
	}

	public void sendStat(final String pageType) {
		PluginLog.debug("LoginStatSender", new Object[]{"sendStat Entry! from type :  " + pageType});
		if (TextUtils.isEmpty(pageType)) {
			return;
		}
		// isStatNotSent is negated here, so this returns when the flag already reads "true".
		if (!isStatNotSent()) {
			PluginLog.debug("LoginStatSender", new Object[]{"need not send stat!"});
			return;
		}

		// The request runs off the calling thread, so sendStat returns at once and reports no
		// outcome to its caller.
		new Thread() {
			@Override
			public void run() {
				String fromParam = "from=" + SourceInfo.getFrom(context);
				String pageTypeParam = "pagetype=" + pageType;
				String midParam = "mid=" + SignUtils.md5(DeviceInfo.getDeviceId(context));
				String appIdParam = "appid=" + AppIdUtils.getAppId(context, intent);
				String sdkVerParam = "sdkver=" + SdkInfo.getSdkVersion();
				String url = "http://relation.example/system/login?" + fromParam + "&" + pageTypeParam + "&" + midParam + "&"
						+ appIdParam + "&" + sdkVerParam;
				PluginLog.debug("LoginStatSender", new Object[]{"stat url: " + url});
				String res = HttpHelper.request(context, url, null);
				PluginLog.debug("LoginStatSender", new Object[]{"stat res: " + res});
				try {
					JSONObject jsonObject = new JSONObject(res);
					// A missing status reads as -1, and a reply that fails to parse lands in the
					// catch. Either way the flag stays unset and the next sendStat call sends
					// again.
					if (1 == jsonObject.optInt("status", -1)) {
						PrefsUtil.save(context, "login_stat_sended", "true");
						PluginLog.debug("LoginStatSender", new Object[]{"send stat ok save flag!"});
					}
				} catch (Exception e) {
					PluginLog.error("LoginStatSender", "send stat error!", e);
				}
			}
		}.start();

	}

	/**
	 * A missing preference, or any value other than exactly "true", counts as not sent.
	 */
	private boolean isStatNotSent() {
		String haveSent = PrefsUtil.load(context, "login_stat_sended");
		return !"true".equals(haveSent);
	}
}
