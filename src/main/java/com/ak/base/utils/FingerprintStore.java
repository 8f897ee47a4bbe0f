/*
 * Keeps one device fingerprint string in three places: the system settings key "sfp", the file
 * .sfp/.sfp under PathUtils.getExternalDirPath(), and a static cache. syncFingerprint copies a
 * value from whichever store has one into the empty store, or generates a new value when both are
 * empty. getFingerprint returns the cache, or reads the stores without writing to them. Settings
 * are written only below Android 6.0 and only when the WRITE_SETTINGS permission check passes.
 */
package com.ak.base.utils;

import android.Manifest;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.ak.base.context.AppContext;
import com.ak.base.log.AkLogUtils;
import com.ak.base.storage.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * 保存设备指纹ID
 *
 */
public final class FingerprintStore {

	private static String cachedFingerprint = null;

	/**
	 * 同步指纹ID
	 * 当设置里面没有就从文件里面读取，写入到设置中去
	 * 当文件里面没有就从设置里面读取，写入到文件中去
	 * 如果都没有就生成，然后分别保存到文件和设置中去
	 */
	public static void syncFingerprint() {
		String fpFromSetting = readSettingsFingerprint();
		String fpFromFile = readFingerprintFile();

		// When both stores already hold values, nothing is written and the cache is left
		// unchanged, even if the two values differ.
		if (!TextUtils.isEmpty(fpFromSetting) && TextUtils.isEmpty(fpFromFile)) {
			cachedFingerprint = fpFromSetting;
			writeFingerprintFile(fpFromSetting);
		} else if (TextUtils.isEmpty(fpFromSetting)
				&& !TextUtils.isEmpty(fpFromFile)) {
			cachedFingerprint = fpFromFile;
			writeSettingsFingerprint(fpFromFile);
		} else if (TextUtils.isEmpty(fpFromSetting)
				&& TextUtils.isEmpty(fpFromFile)) {
			// The new value joins getDeviceUuid, a random UUID and the current milliseconds with
			// underscores, giving "<md5>_<uuid>_<millis>".
			String newFp = DeviceInfo.getDeviceUuid() + "_"
					+ UUID.randomUUID().toString() + "_"
					+ System.currentTimeMillis();
			cachedFingerprint = newFp;
			writeFingerprintFile(newFp);
			writeSettingsFingerprint(newFp);
		}
	}

	/**
	 * @return 指纹ID
	 */
	public static String getFingerprint() {

		// Once the cache is set, even to "", it is returned without rereading the stores. Only
		// syncFingerprint replaces it after that.
		if (cachedFingerprint != null) {
			return cachedFingerprint;
		}

		String settingFp = readSettingsFingerprint();
		String fileFp = readFingerprintFile();
		// Settings win over the file when both hold a value.
		if (!TextUtils.isEmpty(settingFp)) {
			cachedFingerprint = settingFp;
		} else if (!TextUtils.isEmpty(fileFp)) {
			cachedFingerprint = fileFp;
		} else {
			cachedFingerprint = "";
		}

		return cachedFingerprint;
	}

	/**
	 * @return 设置中，指纹ID信息
	 */
	private static String readSettingsFingerprint() {
		String fpFromSetting = "";
		try {
			// Settings.System.getString returns null when the key is absent, and callers treat
			// that as empty through TextUtils.isEmpty.
			fpFromSetting = Settings.System.getString(AppContext.getContext().getContentResolver(),
					"sfp");
		} catch (Throwable e) {
		}
		return fpFromSetting;
	}

	/**
	 * 保存指纹ID到设置中
	 * 
	 * @param fp
	 *            要保存的数据
	 */
	private static void writeSettingsFingerprint(String fp) {
		try {
			if (AppContext.checkPermissions(
					"saveSettingsFp", new String[] { (Manifest.permission.WRITE_SETTINGS) })) {
				// Android 6.0 及以上不写入设置
				if (DeviceInfo.getSdkVersion() < Build.VERSION_CODES.M) {
					Settings.System.putString(AppContext.getContext().getContentResolver(),
							"sfp", fp);
				}
			}
		} catch (Throwable e) {
			AkLogUtils.logDevThrowable(e);
		}
	}

	/**
	 * 保存指纹信息到文件中
	 * 
	 * @param fp
	 *            要保存的数据
	 */
	private static void writeFingerprintFile(String fp) {
		// Creates the .sfp directory and file first so writeFile has a target. Failures along the
		// way are only logged.
		File dmnDir = new File(
				PathUtils.getExternalDirPath() + ".sfp/");
		if (!dmnDir.exists()) {
			dmnDir.mkdirs();
		}
		File fpFile = new File(PathUtils.getExternalDirPath()
				+ ".sfp/.sfp");
		if (!fpFile.exists()) {
			try {
				fpFile.createNewFile();
			} catch (IOException e) {
				AkLogUtils.logDevThrowable(e);
			}
		}
		try {
			FileUtils.writeFile(fpFile, fp);
		} catch (IOException e) {
			AkLogUtils.logDevThrowable(e);
		}
	}

	/**
	 * @return 本地文件中保存的指纹ID
	 */
	private static String readFingerprintFile() {
		String fpFromFilePath = "";
		try {
			// A missing or unreadable file gives "" here.
			fpFromFilePath = FileUtils.readFile(new File(
					PathUtils.getExternalDirPath() + ".sfp/.sfp"));
		} catch (IOException e) {
			AkLogUtils.logDevThrowable(e);
		}
		return fpFromFilePath;
	}

}
