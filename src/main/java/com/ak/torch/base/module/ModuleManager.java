/*
 * Loads each class named in ModuleNames by reflection, creates it as a Module, and initializes it
 * only when its version string equals the fixed core version. After a module initializes, its type
 * code picks one static flag to set. For some codes that flag instead records whether a further
 * dependency class can be loaded. One extra class is probed on its own after the loop. All flags
 * start false and only loadModules sets them, so it must run before the static getters give
 * meaningful answers.
 */
package com.ak.torch.base.module;

import com.ak.base.context.AppContext;
import com.ak.base.log.AkLogUtils;

/**
 * modules manager,used to load all modules.
 */
public final class ModuleManager {

	private static boolean akApiLoaded = false;

	private static boolean gdtApiLoaded = false;

	private static boolean inmobiLoaded = false;

	private static boolean gdtSdkAvailable = false;

	private static boolean oppoSdkAvailable = false;

	private static boolean miSdkAvailable = false;

	private static boolean vivoSdkAvailable = false;

	private static boolean miaozhenLoaded = false;

	private static boolean tencentSdkAvailable = false;

	private static boolean csjSdkAvailable = false;


	/**
	 * Holder idiom: the instance is created on first call, when the nested class is initialized.
	 * All state and the other methods are static, so the instance itself carries nothing.
	 */
	public static ModuleManager getInstance() {
		return ModuleManagerHolder.instance;
	}

	private static final class ModuleManagerHolder {

		static ModuleManager instance = new ModuleManager();
	}

	/**
	 * A failure for one class name is caught inside the loop, so the remaining names are still
	 * tried. Calling this again reruns init and may set more flags, but it never clears one.
	 */
	public static void loadModules() {
		for (String clsName : ModuleNames.moduleClassNames) {
			try {
				Class<?> cls = Class.forName(clsName);
				if (cls == null) {
					AkLogUtils.logError("Module does not exist: " + clsName);
				} else {
					Module t = (Module) cls.newInstance();
					if (!"1.4.1030".equals(t.getVersion())) {
						AkLogUtils.logError("The version of the module is different ==> baseCore " + " V " +
								"1.4.1030" + " module type: " + t.getType() + " V: " + t
								.getVersion());
					} else {
						AppContext.getContext();
						t.init();
						// Type codes are single bits from 2 to 512. A module of any other type is
						// initialized but sets no flag. For example, a module returning 16 leads
						// to the probe for its dependency class.
						switch (t.getType()) {
							case 2:
								akApiLoaded = true;
								break;
							case 4:
								gdtApiLoaded = true;
								break;
							case 8:
								inmobiLoaded = true;
								break;
							case 16:
								// If the dependency class is absent, Class.forName throws
								// ClassNotFoundException. That skips the rest of this iteration
								// and leaves the flag false.
								gdtSdkAvailable = Class.forName("com.qq.e.ads.nativ.NativeAD") != null;
								if (!gdtSdkAvailable) {
									AkLogUtils.logError("缺少GDT的依赖Jar包");
								}
								break;
							case 32:
								oppoSdkAvailable = Class.forName("com.oppo.mobad.api.MobAdManager") != null;
								if (!oppoSdkAvailable) {
									AkLogUtils.logError("缺少OPPO的依赖Jar包");
								}
								break;
							case 64:
								miSdkAvailable = Class.forName("com.miui.zeus.mimo.sdk.MimoSdk") != null;
								if (!miSdkAvailable) {
									AkLogUtils.logError("缺少小米的依赖Jar包");
								}
								break;
							case 128:
								vivoSdkAvailable = Class.forName("com.vivo.mobilead.manager.VivoAdManager") !=
										null;
								if (!vivoSdkAvailable) {
									AkLogUtils.logError("缺少VIVO的依赖Jar包");
								}
								break;
							case 256:
								tencentSdkAvailable = Class.forName("com.tencent.analytics.sdk.Adx_Tool") !=
										null;
								if (!tencentSdkAvailable) {
									AkLogUtils.logError("缺少和传媒的依赖Jar包");
								}
								break;
							case 512:
								csjSdkAvailable = Class.forName("com.bytedance.sdk.openadsdk.TTAdManager") !=
										null;
								if (!csjSdkAvailable) {
									AkLogUtils.logError("缺少穿山甲的依赖Jar包");
								}
								break;
						}
					}
				}
			} catch (ClassNotFoundException e) {
				// A missing module class or dependency class ends up here, and it is printed
				// rather than logged through AkLogUtils.
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (Throwable e) {
				// Any other failure lands here with its cause, such as a class that does not
				// implement Module or an exception thrown by init.
				AkLogUtils.logErrorWithCause("模块加载error", e);
			}
		}

		// This probe is independent of the module list. Its flag depends only on whether the class
		// can be loaded, and any failure leaves it false.
		try {
			if (Class.forName("com.miaozhen.mzmonitor.MZMonitor") != null) {
				miaozhenLoaded = true;
				AkLogUtils.logInfo("MiaoZhen module is loaded");
			}
		} catch (Throwable ignored) {
			//ignored
		}
	}

	public static boolean isAkApiLoaded() {
		return akApiLoaded;
	}

	public static boolean isGdtApiLoaded() {
		return gdtApiLoaded;
	}

	public static boolean isInmobiLoaded() {
		return inmobiLoaded;
	}

	public static boolean isGdtSdkAvailable() {
		return gdtSdkAvailable;
	}

	public static boolean isOppoSdkAvailable() {
		return oppoSdkAvailable;
	}

	public static boolean isMiSdkAvailable() {
		return miSdkAvailable;
	}

	public static boolean isVivoSdkAvailable() {
		return vivoSdkAvailable;
	}

	public static boolean isMiaozhenLoaded() {
		return miaozhenLoaded;
	}

	public static boolean isTencentSdkAvailable() {
		return tencentSdkAvailable;
	}

	public static boolean isCsjSdkAvailable() {
		return csjSdkAvailable;
	}
}
