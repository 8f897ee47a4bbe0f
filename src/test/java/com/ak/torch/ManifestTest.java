package com.ak.torch;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ManifestTest {
    @Test
    public void hostManifestDeclaresTheSdkComponents() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        assertEquals("com.pritatec.skiddycar.qihu", ctx.getPackageName());
        PackageManager pm = ctx.getPackageManager();
        ProviderInfo provider = pm.resolveContentProvider("com.pritatec.skiddycar.qihu.torchadsdkprovider", 0);
        assertEquals("com.ak.torch.shell.provider.TorchProvider", provider.name);
        assertEquals("com.ak.torch.shell.landingpage.TorchActivity",
                pm.getActivityInfo(new ComponentName(ctx, "com.ak.torch.shell.landingpage.TorchActivity"), 0).name);
    }
}
