package com.ak.torch.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ak.base.context.AppContext;
import com.ak.torch.base.bean.AdPlacement;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.config.SdkConfig;
import com.ak.torch.base.config.SdkPaths;
import com.ak.torch.core.request2.BaseAdLoader;
import com.ak.torch.shell.TorchAdStartTest;
import com.ak.torch.shell.base.TorchAdSpace;
import com.ak.torch.strategy.config.ConfigLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import stubs.server.SdkCloudServer;

@RunWith(RobolectricTestRunner.class)
public class StrategyModuleTest {
    private static final String CONFIG = "{\"3003\":{"
            + "\"appkeys\":[{\"pl_id\":2,\"pl_appkey\":\"k2\"},{\"pl_id\":8,\"pl_appkey\":\"k8\"}],"
            + "\"adspaces\":[{"
            + "\"s1\":{\"adcount\":1,\"list\":[{\"pl_id\":1,\"pl_spaceid\":\"p1\",\"priority\":4},"
            + "{\"pl_id\":2,\"pl_spaceid\":\"p2\",\"priority\":1},{\"pl_id\":3,\"pl_spaceid\":\"p3\",\"priority\":3},"
            + "{\"pl_id\":8,\"pl_spaceid\":\"p8\",\"priority\":2}]},"
            + "\"s2\":{\"adcount\":1,\"list\":[{\"pl_id\":1,\"pl_spaceid\":\"a\",\"proportion\":3},"
            + "{\"pl_id\":2,\"pl_spaceid\":\"b\",\"proportion\":1}]}}]}}";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private SdkCloudServer cloud;

    @Before
    public void setUp() throws Exception {
        cloud = new SdkCloudServer(TorchAdStartTest.write(tmp, "{}"), TorchAdStartTest.write(tmp, CONFIG));
        AppContext.init(RuntimeEnvironment.getApplication());
        SdkConfig.appId = "3003";
        if (!new StrategyModule().hasConfig("s1")) {
            // as on a fresh install: no fetch within the loader's 12 h interval yet
            new File(SdkPaths.getSingleDir() + "profile_task").delete();
            ConfigLoader.start();
            TorchAdStartTest.await(() -> new StrategyModule().hasConfig("s1"), 10000);
        }
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void platformsByPriorityUpToTheRetryLimit() {
        StrategyModule module = new StrategyModule();
        AdPlacement first = module.getSpaceInfo("s1");
        assertEquals(2, first.getPlId());
        assertEquals("p2", first.getAdSpaceId());
        assertEquals("k2", first.getAppKey());
        assertEquals(8, module.getSpaceInfo("s1").getPlId());
        assertEquals(3, module.getSpaceInfo("s1").getPlId());
        assertNull(module.getSpaceInfo("s1"));
    }

    @Test
    public void platformsByProportion() {
        int a = 0;
        for (int i = 0; i < 8; i++) {
            if ("a".equals(new StrategyModule().getSpaceInfo("s2").getAdSpaceId())) {
                a++;
            }
        }
        assertEquals(6, a);
    }

    @Test
    public void withoutConfigTheLoaderAsksAk() {
        AdRequest[] asked = new AdRequest[1];
        new BaseAdLoader<Object>(new AdRequest(3).setAdSpace(new TorchAdSpace("ag777"))) {
            @Override
            protected void doRequest(AdRequest request) {
                asked[0] = request;
            }
        }.startRequest();
        AdPlacement placement = asked[0].getPlacement();
        assertEquals(1, placement.getPlId());
        assertEquals("777", placement.getAdSpaceId());
        assertEquals("3003", placement.getAppKey());
    }
}
