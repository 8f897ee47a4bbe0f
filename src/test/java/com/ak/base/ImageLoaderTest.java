package com.ak.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ImageView;

import com.ak.base.image.ImageLoader;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final StandInServer server = new StandInServer("localhost", 8011)
            .route("/img/", r -> new StandInServer.Reply(200, png()));

    public ImageLoaderTest() throws Exception {
    }

    private static byte[] png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void imageUrlLoadsIntoAnImageView() throws Exception {
        final String[] loaded = new String[1];
        ImageLoader loader = ImageLoader.create(folder.getRoot().getPath());
        loader.load(url -> loaded[0] = url);
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        String url = "http://localhost:8011/img/banner.png";
        loader.load(url, view, 4, 4);
        for (int i = 0; i < 250 && loaded[0] == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(url, loaded[0]);
        assertNotNull(view.getDrawable());
        assertEquals(1, folder.getRoot().toPath().resolve("image").toFile().list().length);
    }
}
