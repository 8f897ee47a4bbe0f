package com.ak.torch.base.module;

/**
 * Module interface is used to define module methods.
 */
public interface Module {

	boolean init();

	/**
	 * Compared exactly against the base core version string; any other value means the module is
	 * skipped.
	 */
	String getVersion();

	/**
	 * Power-of-two codes (2 up to 512) that ModuleManager maps to its availability flags.
	 */
	int getType();
}
