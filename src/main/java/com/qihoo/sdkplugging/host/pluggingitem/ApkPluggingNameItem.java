package com.qihoo.sdkplugging.host.pluggingitem;

/** A plugin the host has: id, version and its apk's path. */
public class ApkPluggingNameItem {
    public int mPluginId;
    public int mPluginVersion;
    public String mApkPath;
}
