/*
 * Reads per-package settings from files under /sdcard/hmcp-apkinfos and turns them into target
 * URLs and encrypted messages. loadLoginInfo parses the package's JSON info file and decrypts some
 * fields when its version is 1.1.0. Every getter reloads the file, with no caching. getHmyBaseUrl
 * joins a base URL from an ext.json file with the bid, the cid from a separate file, and a signed
 * device token. The heartbeat builders collect game and device details as JSON. encryptMessage
 * then applies DES/CBC, using the key bytes as the IV too, and Base64-encodes the result.
 */
package com.qihoo.gamecenter.sdk.common.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class HmyHelper {

	// 从本地信息文件读取的登录信息
	public static class HmyLoginInfo {
		public String token = null;
		public String version = null;
		public String channelId = null;
		public String secretKey = null;
		public String from = null;
		public String payAction = null;
		public String bid = null;
	}

	/**
	 * Returns -1 when ValidityChecker rejects the receipt, 1 when the info file's payaction is
	 * exactly "1", and 0 otherwise, including when no info file is readable.
	 */
	public static int verifyPayAction(Context a, boolean shouldCheck, String sreceipt) {
		boolean v = ValidityChecker.check(sreceipt, shouldCheck);

		if (!v) {
			return -1;
		} else {
			String strPayAction = getHmyPayAction(a);

			getHmyVersion(a);

			if ("1".equals(strPayAction)) {
				return 1;
			}

			return 0;
		}
	}

	private static String logTag = "HmyUtils";

	private static String getHmyInfoPath(Context a) {
		String pkg = "";
		try {
			pkg = a.getPackageName();
		} catch (Exception e) {

		}

		// For package com.x.y this gives /sdcard/hmcp-apkinfos/com.x.y.info. If getPackageName
		// throws, the name part is empty.
		String hmyInfoPath = "/sdcard/hmcp-apkinfos/" + pkg + ".info";

		DebugLog.log("pkg getHmyInfoPath hmyInfoPath =" + hmyInfoPath);

		return hmyInfoPath;
	}

	@SuppressWarnings("resource")
	private static String readHmyInfo(Context a) {

		String info = "";

		try {

			String cidFilePath = getHmyInfoPath(a);

			DebugLog.log("getHmyInfoValue cidFilePath=" + cidFilePath);

			// Any exception here, including a null from readFile, is swallowed and leaves info as
			// "".
			info = DeviceInfo.readFile(cidFilePath).trim();

			DebugLog.log("getHmyInfoValue 11info=" + (TextUtils.isEmpty(info) ? "" : "***"));

		} catch (Exception e) {

		}

		return info;

	}

	/**
	 * Returns null when the context is null, the file is empty or unreadable, the JSON is invalid,
	 * or the version is unrecognised. For example, version "1.2.0" yields null.
	 */
	public static HmyLoginInfo loadLoginInfo(Context a) {
		HmyLoginInfo info = null;
		DebugLog.log("getHmyLoginInfo start ctx=" + a);
		if (a != null) {
			String infoTemp = readHmyInfo(a);

			DebugLog.log("getHmyLoginInfo info=" + (TextUtils.isEmpty(infoTemp) ? "" : "***"));

			if (!TextUtils.isEmpty(infoTemp)) {
				try {
					HmyLoginInfo i = new HmyLoginInfo();
					JSONObject o = new JSONObject(infoTemp);
					i.version = JsonUtils.getString(o, "version");
					i.token = JsonUtils.getString(o, "token");
					i.channelId = JsonUtils.getString(o, "channelid");
					i.secretKey = JsonUtils.getString(o, "secretkey");
					i.from = JsonUtils.getString(o, "from");
					i.payAction = JsonUtils.getString(o, "payaction");
					i.bid = JsonUtils.getString(o, "bid");

					// An empty version or 1.0.0 is used as plain text. Only 1.1.0 has token,
					// channelid, secretkey and bid encrypted, while from and payaction stay as
					// read.
					if (TextUtils.isEmpty(i.version)
							|| "1.0.0".equalsIgnoreCase(i.version)) {
						info = i;

					} else if ("1.1.0".equalsIgnoreCase(i.version)) {

						DebugLog.log("start szhmy version decry123...");

						// decryptToken returns "" on any failure, so an undecryptable field
						// becomes empty rather than null.
						i.token = decryptToken(i.token);

						DebugLog.log("info decry token 是否为空？"
								+ TextUtils.isEmpty(i.token));

						i.channelId = decryptToken(i.channelId);

						DebugLog.log("info decry channelid=" + i.channelId);

						i.secretKey = decryptToken(i.secretKey);

						DebugLog.log("info decry secretkey=" + (TextUtils.isEmpty(i.secretKey) ? "" : "***"));

						i.bid = decryptToken(i.bid);

						DebugLog.log("info decry bid=" + i.bid);

						info = i;

					}

				} catch (Exception e) {
					info = null;
				}
			}
		}

		return info;
	}

	public static String getHmyBid(Context context) {
		DebugLog.log("start getHmyBid...");

		String bid = "";

		HmyLoginInfo info = null;
		info = loadLoginInfo(context);

		if (info != null) {
			// Files without encrypted fields get the fixed bid DEFAULT_BID in place of anything in
			// the file. The result is "" when no info loads.
			if (TextUtils.isEmpty(info.version)
					|| "1.0.0".equalsIgnoreCase(info.version)) {
				info.bid = "DEFAULT_BID";
			}

			DebugLog.log("start getHmyBid bid end =" + info.bid);

			bid = info.bid;
		}

		return bid;
	}

	public static String getHmySecretKey(Context context) {
		DebugLog.log("getHmySecretKey start");
		String key = "";

		HmyLoginInfo info = null;
		info = loadLoginInfo(context);

		if (info != null) {
			DebugLog.log("getHmySecretKey secretkey=" + (TextUtils.isEmpty(info.secretKey) ? "" : "***"));
			key = info.secretKey;

		}

		return key;
	}

	public static String getHmyVersion(Context a) {
		DebugLog.log("getHmyVersion start");
		String version = "";

		HmyLoginInfo info = null;
		info = loadLoginInfo(a);

		if (info != null) {
			DebugLog.log("getHmyVersion end =" + info.version);
			version = info.version;

		}

		return version;
	}

	public static String getHmyChannelId(Context context) {
		DebugLog.log("getHmyChannelValue start");
		String channelid = "";

		HmyLoginInfo info = null;
		info = loadLoginInfo(context);

		if (info != null) {
			DebugLog.log("getHmyChannelValue channelid=" + info.channelId);
			channelid = info.channelId;
		}

		return channelid;
	}

	private static String getHmyPayAction(Context a) {
		DebugLog.log("getHmyPayAction start");
		String payaction = "";

		HmyLoginInfo info = null;
		info = loadLoginInfo(a);

		if (info != null) {
			DebugLog.log("getHmyPayAction payaction=" + info.payAction);
			payaction = info.payAction;
		}

		return payaction;
	}

	private static String getHmyExtJsonPath(Context context) {
		String bidTemp = getHmyBid(context);
		DebugLog.log("start getHmyExtjsonPath bid=" + bidTemp);

		// With bid b1 and cid c9 this is /sdcard/hmcp-apkinfos/b1/c9-ext.json. Each call rereads
		// both the info and the cid files.
		String extJsonPath = "/sdcard/hmcp-apkinfos/" + bidTemp + "/"
				+ getHmyCid(context) + "-ext.json";

		return extJsonPath;

	}

	/**
	 * Returns "" unless ext.json exists and has a non-empty baseUrl. Exceptions are swallowed, and
	 * url keeps whatever value it last held.
	 */
	public static String getHmyBaseUrl(Context context) {
		DebugLog.log("===========getHmyBaseUrl start=========" + context);
		String url = "";

		try {
			String baseUrlFilePath = getHmyExtJsonPath(context);

			DebugLog.log("===========getHmyBaseUrl baseUrlFilePath========="
					+ baseUrlFilePath);

			String cidStr = DeviceInfo.readFile(baseUrlFilePath);

			DebugLog.log("===========getHmyBaseUrl baseUrlFilePath jsonContent========="
					+ cidStr);

			if (!TextUtils.isEmpty(cidStr)) {
				JSONObject o = new JSONObject(cidStr);
				url = JsonUtils.getString(o, "baseUrl");

				DebugLog.log("===jsonContent 解析 baseUrl=" + url);

				if (TextUtils.isEmpty(url)) {
					url = "";
					return url;
				}

				String hmyToken = DeviceInfo.getDeviceToken(context);

				String sign = SignUtils.sign(hmyToken);

				String bidTemp = getHmyBid(context);

				DebugLog.log("getHmyBaseUrl bid=" + bidTemp);

				url = url + "/messageService/send/" + bidTemp + File.separator
						+ getHmyCid(context) + File.separator + sign;

				DebugLog.log("getHmyBaseUrl final url temp = " + url);

			}
		} catch (Exception e) {
		}

		url = url.trim();

		return url;

	}

	private static String getHmyCidPath(Context context) {
		String pkg = "";
		try {
			pkg = context.getPackageName();
		} catch (Exception e) {

		}

		return "/sdcard/hmcp-apkinfos/" + pkg + "-cid";

	}

	public static String getHmyCid(Context context) {
		DebugLog.log("===========getHmyCidValue start=========" + context);

		String value = "";

		try {

			String cidFilePath = getHmyCidPath(context);

			DebugLog.log("===========getHmyCidValue cidFilePath========="
					+ cidFilePath);

			String cidStr = DeviceInfo.readFile(cidFilePath);

			DebugLog.log("===========getHmyCidValue cidFilePath cidStr========="
					+ cidStr);

			// Only the text before the first comma is kept, trimmed: "abc , def" gives "abc". An
			// empty file gives "".
			String[] cidArr = cidStr.split(",");
			if (cidArr != null && cidArr.length > 0) {
				value = cidArr[0].trim();

			}

		} catch (Exception e) {
			value = "";
		}

		DebugLog.log("===========getHmyCidValue cidFilePath cid value ========="
				+ value.trim());

		return value.trim();
	}

	private static String buildHeartbeatJson(Activity activity) {
		JSONObject o = new JSONObject();

		try {
			JSONObject gameinfo = new JSONObject();
			// putOpt skips null values, so a missing detail drops its key instead of storing null.
			// A Throwable partway through returns the fields already added.
			gameinfo.putOpt("g_timestamps", System.currentTimeMillis());
			gameinfo.putOpt("g_pkgname", DeviceInfo.getPackageName(activity));
			gameinfo.putOpt("g_appname", DeviceInfo.getAppName(activity));
			gameinfo.putOpt("g_gamever", DeviceInfo.getGameVersion(activity));
			gameinfo.putOpt("g_appkey", DeviceInfo.getAppKey(activity));
			gameinfo.putOpt("g_sdkver", DeviceInfo.getSdkVersion());
			o.put("gameinfo", gameinfo);

			JSONObject otherinfo = new JSONObject();
			otherinfo.putOpt("o_m2", DeviceInfo.getM2(activity));
			otherinfo.putOpt("o_nettype",
					String.valueOf(DeviceInfo.getNetType(activity)));
			o.put("otherinfo", otherinfo);
		} catch (Throwable e) {
			Logger.error(logTag, e);
		}

		return o.toString();
	}

	public static String buildEncryptedHeartbeat(Activity activity) {
		DebugLog.log(" 定时心跳 postToHmyMsg ");
		String regInfoStr = buildHeartbeatJson(activity);

		DebugLog.log("上传心跳信息加密前：" + regInfoStr);

		String key = getHmySecretKey(activity);
		if (TextUtils.isEmpty(key)) {
			// An absent secret key falls back to a fixed key, so the message is still encrypted
			// and sent.
			key = "CHANGEME";
		}

		String encryptedStr = encryptMessage(regInfoStr, key);
		DebugLog.log("上传信息加密后：" + encryptedStr);
		return encryptedStr;
	}

	private static String buildPayHeartbeatJson(Context context) {
		JSONObject o = new JSONObject();

		try {

			JSONObject phone_assistant = new JSONObject();
			// The pay body differs from the timed heartbeat only by this phone_assistant object
			// with pay set to 1.
			phone_assistant.putOpt("pay", 1);
			o.put("phone_assistant", phone_assistant);

			JSONObject gameinfo = new JSONObject();
			gameinfo.putOpt("g_timestamps", System.currentTimeMillis());
			gameinfo.putOpt("g_pkgname", DeviceInfo.getPackageName(context));
			gameinfo.putOpt("g_appname", DeviceInfo.getAppName(context));
			gameinfo.putOpt("g_gamever", DeviceInfo.getGameVersion(context));
			gameinfo.putOpt("g_appkey", DeviceInfo.getAppKey(context));
			gameinfo.putOpt("g_sdkver", DeviceInfo.getSdkVersion());
			o.put("gameinfo", gameinfo);

			JSONObject otherinfo = new JSONObject();
			otherinfo.putOpt("o_m2", DeviceInfo.getM2(context));
			otherinfo.putOpt("o_nettype",
					String.valueOf(DeviceInfo.getNetType(context)));
			o.put("otherinfo", otherinfo);
		} catch (Throwable e) {
			Logger.error(logTag, e);
		}

		return o.toString();
	}

	public static String encryptPayMessage(Context context) {
		DebugLog.log("上传支付心跳的 数据 postToHmyPayMsg start");
		String regInfoStr = buildPayHeartbeatJson(context);

		DebugLog.log("上传信息加密前：" + regInfoStr);

		DebugLog.log("上传信息加密前length：" + regInfoStr.length());

		String key = getHmySecretKey(context);
		if (TextUtils.isEmpty(key)) {
			key = "CHANGEME";
		}

		DebugLog.log("上传信息加密的key：" + (TextUtils.isEmpty(key) ? "" : "***"));

		String encryptedStr = encryptMessage(regInfoStr, key);
		DebugLog.log("上传信息加密后end：" + encryptedStr);

		DebugLog.log("上传信息加密后length：" + encryptedStr.length());

		return encryptedStr;
	}

	// 解密信息文件中加密的字段
	private static String decryptToken(String token) {
		String s = "";
		if (!TextUtils.isEmpty(token)) {
			try {
				// Info-file fields use their own fixed key, separate from the secret key that
				// encrypts outgoing messages.
				s = decryptMessage(token, "CHANGEIT");
			} catch (Exception e) {
			}
		}

		return s;

	}

	public static byte[] desEncrypt(byte[] content, byte[] key) {

		byte[] returnCode = null;
		if (null != content && content.length > 0) {
			try {
				// The same bytes serve as key and IV. DES/CBC needs an 8-byte IV, so a key of any
				// other length makes init throw, which is caught, and null is returned.
				IvParameterSpec iv = new IvParameterSpec(key);
				SecretKeySpec secketKeySpec = new SecretKeySpec(key, "DES");
				Cipher cp = Cipher.getInstance("DES/CBC/PKCS5Padding");
				cp.init(Cipher.ENCRYPT_MODE, secketKeySpec, iv);
				returnCode = cp.doFinal(content);
			} catch(Throwable ex){
				ex.printStackTrace();
			}
		}

		return returnCode;
	}

	public static String encryptMessage(String content, String key) {
		String s = "";
		if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(key)) {

			byte[] encryptContent;
			try {
				// getBytes uses the platform default charset. Any failure is logged and leaves the
				// result "".
				encryptContent = desEncrypt(content.getBytes(), key.getBytes());
				s = new String(Base64Codec.encode(encryptContent, 0));
			} catch (Throwable ex) {
				Logger.error(logTag, "", ex);
			}
		}

		return s;
	}

	public static String decryptMessage(String content, String key) {
		String s = "";
		if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(key)) {

			try {
				// This decodes Base64 once, and desDecrypt decodes again, so encrypted fields must
				// be Base64-encoded twice. A null from desDecrypt makes new String throw, which is
				// caught and leaves "".
				byte[] encryptContent = Base64Codec.decode(content.getBytes(), 0);
				byte[] returnCode = desDecrypt(encryptContent, key.getBytes());
				s = new String(returnCode);
			} catch (Throwable ex) {
			}

		}

		return s;
	}

	// 内容会先再做一次 Base64 解码，然后再解密
	public static byte[] desDecrypt(byte[] content, byte[] key) {

		byte[] returnCode = null;
		if (null != content && content.length > 0) {
			try {
				byte[] codeContent = Base64Codec.decode(content, 0);

				IvParameterSpec iv = new IvParameterSpec(key);
				SecretKeySpec secketKeySpec = new SecretKeySpec(key, "DES");
				Cipher cp = Cipher.getInstance("DES/CBC/PKCS5Padding");
				cp.init(Cipher.DECRYPT_MODE, secketKeySpec, iv);
				returnCode = cp.doFinal(codeContent);
			} catch (Throwable e) {
			}
		}

		return returnCode;
	}

}
