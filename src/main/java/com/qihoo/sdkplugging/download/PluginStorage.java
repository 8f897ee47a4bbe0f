package com.qihoo.sdkplugging.download;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;

/** Where plugins live in the app's files: the download folder, the plugin folder and the saved config. */
public class PluginStorage {

    public static String getDownloadDir(Context context) {
        return dir(context, "plugin_download");
    }

    public static String getPluginDir(Context context) {
        return dir(context, "plugins");
    }

    private static String dir(Context context, String name) {
        File dir = new File(context.getFilesDir(), name);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /** Saves the plugin config (JSON) as plugin_config.json in the plugin folder. */
    public static boolean saveConfig(Context context, String config) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(getPluginDir(context), "plugin_config.json"));
            out.write(config.getBytes("UTF-8"));
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
