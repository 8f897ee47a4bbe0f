package com.ak.torch.shell.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.ak.base.context.AppContext;
import com.ak.torch.base.config.SdkConfig;
import com.ak.torch.base.config.SdkPaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class TorchProviderTest {
    private static File file(String path) throws Exception {
        File f = new File(path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write("apk".getBytes("UTF-8"));
        }
        return f;
    }

    @Test
    public void servesSdkFilesOnly() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        AppContext.init(ctx);
        TorchProvider provider = Robolectric.setupContentProvider(TorchProvider.class, SdkConfig.getProviderAuthority());
        File apk = file(SdkPaths.getApkDir() + "game.apk");
        ParcelFileDescriptor fd = provider.openFile(Uri.parse("content://" + SdkConfig.getProviderAuthority() + apk.getPath()), "r");
        try (FileInputStream in = new FileInputStream(fd.getFileDescriptor())) {
            assertEquals('a', in.read());
        }
        File outside = file(ctx.getFilesDir() + "/other/game.apk");
        assertNull(provider.openFile(Uri.parse("content://" + SdkConfig.getProviderAuthority() + outside.getPath()), "r"));
    }
}
