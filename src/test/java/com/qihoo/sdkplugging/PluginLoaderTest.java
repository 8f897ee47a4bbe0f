package com.qihoo.sdkplugging;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.qihoo.gamecenter.sdk.common.StatReporter;
import com.qihoo.gamecenter.sdk.common.crypto.RequestKeyCipher;
import com.qihoo.gamecenter.sdk.common.util.SignUtils;
import com.qihoo.sdkplugging.biz.pluginconf.PluginConfig;
import com.qihoo.sdkplugging.download.PluginLoader;
import com.qihoo.sdkplugging.download.PluginStorage;
import com.qihoo.sdkplugging.host.ApkPluggingManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import stubs.server.GameCenterServer;

@RunWith(RobolectricTestRunner.class)
public class PluginLoaderTest {
    private static final byte[] PLUGIN = "PK plugin 1 version 101".getBytes();
    private GameCenterServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new GameCenterServer();
        RequestKeyCipher.publicKey = server.publicKey();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        StatReporter.init(activity);
        server.files.put("p1.zip", PLUGIN);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private PluginConfig.PluginItem fetchItem(String md5) {
        server.initData = "{\"plugins\":[{\"id\":1,\"version\":101,\"url\":\"https://open.gamehost.example/plugin/p1.zip\",\"md5\":\""
                + md5 + "\"}],\"prefs\":{\"pay_smz_code\":\"2\"}}";
        PluginConfig config = PluginLoader.fetchPluginConfig(activity, null);
        assertEquals(2, ApkPluggingManager.getInstance().getPaySMZcode());
        assertTrue(new File(PluginStorage.getPluginDir(activity), "plugin_config.json").exists());
        return config.plugins.get(0);
    }

    @Test
    public void fetchedConfigsPluginIsDownloadedIntoThePluginFolder() throws Exception {
        PluginConfig.PluginItem item = fetchItem(SignUtils.md5(new String(PLUGIN)));

        assertTrue(PluginLoader.downloadPlugin(activity, item));
        assertEquals(2, item.state);
        assertArrayEquals(PLUGIN, Files.readAllBytes(new File(PluginStorage.getPluginDir(activity), "360SDK_1_101.zip").toPath()));
    }

    @Test
    public void aPluginWithTheWrongMd5IsRefused() {
        PluginConfig.PluginItem item = fetchItem("0123456789abcdef0123456789abcdef");

        assertFalse(PluginLoader.downloadPlugin(activity, item));
        assertEquals(4, item.state);
        assertFalse(new File(PluginStorage.getPluginDir(activity), "360SDK_1_101.zip").exists());
    }
}
