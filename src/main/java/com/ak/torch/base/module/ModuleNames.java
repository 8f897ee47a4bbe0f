/*
 * Fully qualified class names that ModuleManager.loadModules tries in array order. Each must
 * implement Module and have an accessible no-arg constructor, or it is skipped with a logged
 * error.
 */
package com.ak.torch.base.module;

/**
 * modules will be loaded in SDK
 */
public final class ModuleNames {

	public static String[] moduleClassNames = new String[] {
			"com.ak.torch.plak.AKApiModule",
			"com.ak.torch.plgdtapi.GDTApiModule",
			"com.ak.torch.plinmobiapi.InmobiApi",
			"com.ak.torch.plgdtsdk.GdtSdkConfig",
			"com.ak.torch.plopposdk.OppoConfig",
			"com.ak.torch.plxiaomisdk.MiConfig",
			"com.ak.torch.plvivosdk.VivoConfig",
			"com.ak.torch.plhemediasdk.HeMediaConfig",
			"com.ak.torch.plcsjsdk.CSJConfig"
	};
}
