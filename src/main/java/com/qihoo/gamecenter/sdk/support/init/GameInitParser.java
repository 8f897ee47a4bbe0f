/*
 * Applies the game init server reply. The raw JSON is cached first, then each switch and URL is
 * read with a default and written to LoginSwitchStore, LoginConfig, ShareConfig or
 * PreferenceStore. The same reply may also start an update check and an installed-package check.
 * Any exception stops parsing at that point: settings already written stay written, and later keys
 * keep their earlier stored values.
 */
package com.qihoo.gamecenter.sdk.support.init;

import android.app.Activity;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.util.LoginSwitchStore;
import com.qihoo.gamecenter.sdk.common.util.Logger;
import com.qihoo.gamecenter.sdk.common.util.PreferenceStore;
import com.qihoo.gamecenter.sdk.login.plugin.common.ShareConfig;
import com.qihoo.gamecenter.sdk.login.plugin.login.LoginConfig;
import com.qihoo.gamecenter.sdk.support.update.UpdateManager;
import com.qihoo.gamecenter.sdk.support.utils.PackageChecker;
import com.qihoo.gamecenter.sdk.support.utils.SdkLogger;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameInitParser {

	public static void parseInitResponse(Activity context, final String content){
		if(null==context){
			SdkLogger.info("GameInit", "【parseResJson】  context  is null,so return. ");
			return;
		}
		
		if(TextUtils.isEmpty(content)){
			return;
		}

		try {
			SdkLogger.info("GameInit", "httpResult.content: ", content);

			// 缓存json
			PreferenceStore.putString(context, "game_base_init_data_json",content);

			// The raw text is cached before parsing, so even a reply that is not valid JSON
			// replaces the cached copy.
			JSONObject jsonObject = new JSONObject(content);
			
			//配置cookie域名云控白名单
			String cookieDomain = "" + jsonObject.optJSONArray("qtWhiteList");
			SdkLogger.info("GameInit", "cookie域名云控白名单 :", cookieDomain);
			PreferenceStore.putString(context, "qtWhiteList",cookieDomain);

			// The three register switches default to true and are stored as 1 or 0; sim_up is also
			// written to LoginConfig further down.
			boolean sim_up = jsonObject.optBoolean("register_sim_up", true);
			boolean sim_down = jsonObject.optBoolean("register_sim_down", true);
			boolean random = jsonObject.optBoolean("register_random", true);
			// These type values are only compared to 0 below. For example, register_sim_type
			// defaults to 1 and gives false, while register_no_sim_type defaults to 0 and gives
			// true.
			int sim_register = jsonObject.optInt("register_sim_type", 1);
			int nosim_register = jsonObject.optInt("register_no_sim_type", 0);
			LoginSwitchStore.setOneKeyLogin(context, sim_up?1:0);
			SdkLogger.info("GameInit", "pluginOnekeyLogin=", LoginSwitchStore.getOneKeyLogin(context, 0));

			LoginSwitchStore.setDownLogin(context,sim_down ? 1 : 0);
			SdkLogger.info("GameInit", "pluginDownLogin=", LoginSwitchStore.getDownLogin(context, 0));

			LoginSwitchStore.setRandomRegister(context, random?1:0);
			SdkLogger.info("GameInit", "pluginRegWithRandom=", LoginSwitchStore.getRandomRegister(context, 0));

			// The WeChat, QQ, Weibo and agreement switches default to off when their keys are
			// absent.
			boolean wechatlogin = jsonObject.optBoolean("register_wechat", false);
			LoginSwitchStore.setWechatLogin(context, wechatlogin?1:0);
			SdkLogger.info("GameInit", "wechalogin=", LoginSwitchStore.getWechatLogin(context, 0));
			
			String wxAppId = jsonObject.optString("wechat_appid");
			// An absent wechat_appid is stored as an empty string, replacing any earlier id.
			ShareConfig.putString(context, "share_weixin_appid", TextUtils.isEmpty(wxAppId)?"":wxAppId);

			LoginSwitchStore.setQqLogin(context,jsonObject.optBoolean("register_qq")?1:0);
			SdkLogger.info("GameInit", "register_qq =", LoginSwitchStore.getQqLogin(context, 0));
			LoginSwitchStore.setWeiboLogin(context,jsonObject.optBoolean("register_weibo")?1:0);
			SdkLogger.info("GameInit", "register_qq =", LoginSwitchStore.getWeiboLogin(context, 0));

			boolean register_agreement = jsonObject.optBoolean("register_agreement");

			LoginSwitchStore.setAgreement(context,register_agreement?1:0);
			SdkLogger.info("GameInit", "register_agreement =", LoginSwitchStore.getAgreement(context, 0));
			Logger.info("654okhttp", "register_agreement:"+register_agreement);

			// 游戏url地址
			String gameUpdateUrl = jsonObject.optString("qiku", "http://passport.vendor.example/update/game.html");

			// 监控配置项
			boolean monitor_activity = jsonObject.optBoolean("monitor_activity",true);
			boolean monitor_webview = jsonObject.optBoolean("monitor_webview",false);
			String greeting = jsonObject.optString("welcome_copy", "");
			SdkLogger.info("GameInit", "greeting=", greeting);
			LoginConfig.setWelcomeCopy(context, greeting);

			LoginConfig.setGameUpdateUrl(context, gameUpdateUrl);
	 
			LoginConfig.setSimUpEnabled(context, sim_up);			
			LoginConfig.setSimRegisterType(context, sim_register == 0);
			LoginConfig.setNoSimRegisterType(context, nosim_register == 0);
			
			// has is checked instead of relying on optString's default, so a present but empty
			// sms_number is stored as empty rather than falling back to the default number.
			String sms_number = jsonObject.has("sms_number") ? jsonObject
					.optString("sms_number") : "106000000000000";

			LoginConfig.setSmsNumber(context, sms_number);
			SdkLogger.info("PHONE_NUMBER", "number=",LoginConfig.getSmsNumber(context, "0"));
			
			int game_update = jsonObject.optInt("update_type", 0);
			SdkLogger.info("GameInit","----------------------game_update=" + game_update);
			
			// update_type 0 skips the check; 2 passes true to checkUpdate, and any other non-zero
			// value passes false.
			if(game_update != 0){
			     SdkLogger.info("GameInit","before update:game_update=" + game_update);
			     UpdateManager.getInstance().checkUpdate(context, 2 == game_update ? true : false);
			}

			String bbsUrl,kefuUrl;
			kefuUrl = jsonObject.optString("kefu",
					"http://service.gamecenter.example/index.html?gkey=#appKey#");
			bbsUrl = jsonObject.optString("bbs",
					"http://bbs.gamecenter.example/forum-1163-1.html");
			// Both defaults are non-empty, so these saves are skipped only when the server sends
			// empty strings; the service URL is stored with its #appKey# placeholder as is.
			if (!TextUtils.isEmpty(bbsUrl)) {
				PreferenceStore.putString(context, "bbs_url",bbsUrl);
				SdkLogger.info("GameInit", "saved bbsUrl [" + bbsUrl
						+ "] into preference.");
			}
			if (!TextUtils.isEmpty(kefuUrl)) {
				PreferenceStore.putString(context, "kefu_url",kefuUrl);
				SdkLogger.info("GameInit", "saved kefuUrl [" + kefuUrl
						+ "] into preference.");
			}
			
			// getJSONArray throws if deep_link is present but not an array, which ends the whole
			// parse and also skips the package check.
			if (jsonObject.has("deep_link")) {
				JSONArray deeplinkArray = jsonObject.getJSONArray("deep_link");
				PreferenceStore.putString(context, "deeplink_white_list",deeplinkArray == null ? "" :deeplinkArray.toString());
				SdkLogger.info("GameInit", "saved deeplinkArray [" + (deeplinkArray == null ? "" :deeplinkArray.toString())  + "] into preference.");
			}

			// 游戏内应用包名检查
			if (jsonObject.has("packages")) {
				JSONArray jsonArray = jsonObject.getJSONArray("packages");
				// Each element is read with optString, so non-string entries are passed to the
				// checker as their text form.
				if (jsonArray != null && jsonArray.length() > 0) {
					int length = jsonArray.length();
					String[] packages = new String[length];
					for (int i = 0; i < length; i++) {
						packages[i] = jsonArray.optString(i);
					}
					new PackageChecker().check(packages, context);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			SdkLogger.error("GameInit", "parse server ret error: ", e);
		}
	}
}
