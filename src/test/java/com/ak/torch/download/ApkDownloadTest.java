package com.ak.torch.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ak.base.context.AppContext;
import com.ak.base.receiver.ConnectionMonitor;
import com.ak.base.utils.PathUtils;
import com.ak.download.DownloadManager;
import com.ak.download.DownloadStatus;
import com.ak.download.db.DownloadDbHelper;
import com.ak.torch.base.bean.BaseAd;
import com.ak.torch.base.config.SdkPaths;
import com.ak.torch.base.notify.DownloadNotification;
import com.ak.torch.core.dispatch.AdDispatcher;
import com.ak.torch.core.task.cloud.CloudSwitch;
import com.ak.torch.common.presenter.ApkListener;
import com.ak.torch.core.Core;
import com.ak.torch.core.action.AppActions;
import com.ak.torch.core.cache2.BeanCacheManager;
import com.ak.torch.core.cache2.BeanFileCache;
import com.ak.torch.download.extend.ApkDownloadManager;
import com.ak.torch.plak.ad.AdData;
import com.ak.torch.shell.TorchAd;
import com.ak.torch.shell.TorchAdStartTest;
import com.ak.torch.shell.landingpage.TorchActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.server.ApkServer;
import stubs.server.SdkCloudServer;

/**
 * An ad's app download (J1, J2, J3, J5, J6) against the stand-in download host.
 */
@RunWith(RobolectricTestRunner.class)
public class ApkDownloadTest {
    private final byte[] apk = "PK\3\4 a stand-in apk".getBytes();
    private final List<String> calls = new CopyOnWriteArrayList<>();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;
    private ApkServer server;
    private SdkCloudServer cloud;

    @Before
    public void setUp() throws Exception {
        // the SDK keeps its context, paths and singletons in statics, which outlive a test's Application
        reset(AppContext.class, "appContext");
        reset(PathUtils.class, "filesDirPath", "cacheDirPath", "externalDirPath");
        reset(ConnectionMonitor.class, "instance", "receiver");
        reset(DownloadManager.class, "instance");
        reset(DownloadDbHelper.class, "instance");
        reset(ApkDownloadManager.class, "instance");
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        TorchAd.initSdk(app, "ag1001", false, false);
        // the system's package installer
        ComponentName installer = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("content");
        filter.addDataType("application/vnd.android.package-archive");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(installer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(installer, filter);
        server = new ApkServer("localhost", 80);
        cloud = new SdkCloudServer(TorchAdStartTest.write(tmp, "{}"), TorchAdStartTest.write(tmp, "{}"));
        Core.invokeService(100, new ApkListener() {
            public void onApkDownloadStart(Set keys) { calls.add("start " + keys); }
            public void onApkDownloadProgress(Set keys, int progress) { }
            public void onApkDownloadCompleted(Set keys) { calls.add("completed " + keys); }
            public void onApkDownloadFailed(Set keys) { calls.add("failed " + keys); }
            public void onApkDownloadCanceled(Set keys) { calls.add("canceled " + keys); }
            public void onApkDownloadPaused(Set keys) { calls.add("paused " + keys); }
            public void onApkDownloadContinued(Set keys) { calls.add("continued " + keys); }
            public void onApkInstallCompleted(Set keys, String pkg) { calls.add("installed " + keys + " " + pkg); }
        });
    }

    private static void reset(Class<?> c, String... fields) throws Exception {
        for (String name : fields) {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @After
    public void tearDown() {
        server.stop();
        cloud.stop();
    }

    /** A download ad (action_type 1) for {@code pkg}, cached as the click finds it; returns its key. */
    private BaseAd ad(String pkg, byte[] served, String md5) throws Exception {
        server.put("/apk/" + pkg + ".apk", served);
        JSONObject action = new JSONObject().put("path", "http://localhost/apk/" + pkg + ".apk")
                .put("app_pkg", pkg).put("app_name", "Game").put("app_md5", md5);
        JSONObject ext = new JSONObject().put("appkey", "ag1001").put("torchspaceid", "s1").put("adspaceid", "a1")
                .put("reqid", "r1").put("createtime", 1).put("index", 0).put("adtype", 3);
        BaseAd ad = new AdData(new JSONObject().put("action_type", 1).put("action", action).put("torchext", ext));
        BeanFileCache.saveBean(ad);
        return ad;
    }

    /** A download ad for {@code pkg} in {@code space} that is kept for later once its app is downloaded. */
    private BaseAd cacheable(String pkg, String space) throws Exception {
        JSONObject json = new JSONObject(ad(pkg, pkg.getBytes(), md5(pkg.getBytes())).getJson().toString()).put("zht_info", new JSONObject());
        json.getJSONObject("torchext").put("torchspaceid", space);
        BaseAd ad = new AdData(json);
        BeanFileCache.saveBean(ad);
        return ad;
    }

    private static String md5(byte[] bytes) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
    }

    private static void until(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** The click action of the ad's download notification. */
    private String notificationAction(BaseAd ad) {
        int id = DownloadManager.getInstance().findByKey(ad.getConfig().getDownloadKey()).getTaskId();
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(20000 + id);
        return n == null ? null : shadowOf(n.contentIntent).getSavedIntent().getAction();
    }

    private void click(BaseAd ad) throws Exception {
        AppActions.openPath(ad.getConfig().getUniqueKey(), new JSONObject().put("path", ad.getConfig().getMaterialInfo().path));
    }

    /** A click on a download of {@code pkg} while the host holds its reply. */
    private BaseAd clickHeld(String pkg) throws Exception {
        BaseAd ad = ad(pkg, apk, md5(apk));
        server.hold();
        click(ad);
        return ad;
    }

    private void clickNotification(BaseAd ad) throws Exception {
        int id = DownloadManager.getInstance().findByKey(ad.getConfig().getDownloadKey()).getTaskId();
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(20000 + id).contentIntent.send();
    }

    private Intent awaitStarted() throws Exception {
        until(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void clickDownloadsChecksAndInstallsThroughTheProviderThenReportsTheInstall() throws Exception {
        BaseAd ad = ad("com.example.game", apk, md5(apk));
        String key = ad.getConfig().getUniqueKey();

        click(ad);

        Intent install = awaitStarted();
        File file = new File(SdkPaths.getApkDir(), DownloadManager.getInstance().findByKey(ad.getConfig().getDownloadKey()).getFileName());
        assertEquals(Uri.parse("content://com.pritatec.skiddycar.qihu.torchadsdkprovider" + file.getAbsolutePath()), install.getData());
        try (InputStream in = new FileInputStream(app.getContentResolver().openFileDescriptor(install.getData(), "r").getFileDescriptor())) {
            byte[] read = new byte[apk.length];
            assertEquals(apk.length, in.read(read));
            assertArrayEquals(apk, read);
        }
        until(() -> DownloadNotification.actionFinish.equals(notificationAction(ad)));
        assertTrue(calls.toString(), calls.containsAll(Arrays.asList("start [" + key + "]", "completed [" + key + "]")));

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        until(() -> calls.contains("installed [" + key + "] com.example.game"));
        until(() -> cloud.reports.stream().anyMatch(r -> r.startsWith("/log/event") && r.contains("\"event\":51")));
    }

    @Test
    public void laterClicksInstallTheDownloadedAppAfterTheCountdownThenOpenTheInstalledOne() throws Exception {
        BaseAd ad = ad("com.example.again", apk, md5(apk));
        click(ad);
        awaitStarted();
        click(ad);
        assertEquals(Intent.ACTION_VIEW, awaitStarted().getAction());

        ComponentName main = new ComponentName("com.example.again", "com.example.again.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        click(ad);
        assertEquals(main, awaitStarted().getComponent());
        assertEquals(1, server.requests.size());
    }

    @Test
    public void md5MismatchReportsTheErrorAndTheErrorNotificationOrTheNextClickDownloadsAgain() throws Exception {
        BaseAd ad = ad("com.example.bad", apk, md5("another apk".getBytes()));
        String key = ad.getConfig().getUniqueKey();

        click(ad);
        until(() -> calls.contains("failed [" + key + "]"));
        until(() -> cloud.reports.stream().anyMatch(r -> r.startsWith("/log/error") && r.contains("13060012")));
        assertEquals(DownloadNotification.actionError, notificationAction(ad));
        assertTrue(shadowOf(app).peekNextStartedActivity() == null);

        clickNotification(ad);
        until(() -> server.requests.size() == 2);
        click(ad);
        until(() -> server.requests.size() == 3);
    }

    @Test
    public void downloadedAdsAreKeptAsCachedForTheirSpacesAfterARestartToo() throws Exception {
        BaseAd[] ads = {cacheable("com.example.kept1", "space1"), cacheable("com.example.kept2", "space2")};
        for (BaseAd ad : ads) {
            click(ad);
            File kept = new File(SdkPaths.getBasePrecacheDir() + ad.getRequestInfo().getTorchSpaceId() + ad.getConfig().getUniqueKey() + ".dat");
            until(kept::exists);
            assertEquals(1, new JSONObject(new String(Files.readAllBytes(kept.toPath()), "UTF-8")).getJSONObject("torchext").optInt("cacheType"));
        }
        // a restart: each space's kept ads are read back from their files when it asks for one
        Field pool = BeanCacheManager.class.getDeclaredField("memoryPool");
        Field loaded = BeanCacheManager.class.getDeclaredField("loaded");
        pool.setAccessible(true);
        loaded.setAccessible(true);
        pool.set(BeanCacheManager.getInstance(), new ConcurrentHashMap<>());
        loaded.set(BeanCacheManager.getInstance(), false);
        for (BaseAd ad : ads) {
            BaseAd kept = BeanCacheManager.getInstance().getBean(ad.getRequestInfo().getTorchSpaceId());
            assertEquals(ad.getConfig().getUniqueKey(), kept == null ? null : kept.getConfig().getUniqueKey());
        }
    }

    @Test
    public void notificationClicksPauseAndResume() throws Exception {
        BaseAd ad = clickHeld("com.example.paused");
        String appKey = ad.getConfig().getDownloadKey();
        assertEquals(DownloadNotification.actionRunning, notificationAction(ad));

        clickNotification(ad);
        until(() -> calls.contains("paused [" + ad.getConfig().getUniqueKey() + "]"));
        assertEquals(2, DownloadStatus.getStatus(appKey, "com.example.paused"));
        assertEquals(DownloadNotification.actionPause, notificationAction(ad));
        server.release();

        clickNotification(ad);
        awaitStarted();
        assertEquals(3, DownloadStatus.getStatus(appKey, "com.example.paused"));
        assertTrue(calls.contains("continued [" + ad.getConfig().getUniqueKey() + "]"));
    }

    @Test
    public void developerCommandsPauseAndCancel() throws Exception {
        BaseAd ad = clickHeld("com.example.command");
        String key = ad.getConfig().getUniqueKey();
        Core.invokeService(22, key);
        until(() -> calls.contains("paused [" + key + "]"));
        Core.invokeService(23, key);
        until(() -> calls.contains("canceled [" + key + "]"));
        assertEquals(0, DownloadStatus.getStatus(ad.getConfig().getDownloadKey(), "com.example.command"));
        server.release();
    }

    @Test
    public void silentPreDownloadPausesOnMobileAndResumesOnWifi() throws Exception {
        BaseAd ad = ad("com.example.pre", apk, md5(apk));
        String appKey = ad.getConfig().getDownloadKey();
        server.hold();
        AdDispatcher.getInstance().invoke(8002, ad);

        network(ConnectivityManager.TYPE_MOBILE);
        until(() -> DownloadStatus.getStatus(appKey, "com.example.pre") == 2);
        server.release();

        network(ConnectivityManager.TYPE_WIFI);
        until(() -> DownloadStatus.getStatus(appKey, "com.example.pre") == 3);
        File file = new File(SdkPaths.getPrecacheDir(), DownloadManager.getInstance().findByKey(appKey).getFileName());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void downloadedButNotInstalledAppIsRemindedAndTheReminderInstalls() throws Exception {
        CloudSwitch.save(new JSONObject().put("notification_time", 0));
        BaseAd ad = ad("com.example.later", apk, md5(apk));
        click(ad);
        awaitStarted();

        AdDispatcher.getInstance().invoke(8001);
        until(() -> DownloadNotification.actionNotInstall.equals(notificationAction(ad)));
        clickNotification(ad);
        awaitStarted();
    }

    @Test
    public void landingPageLoadsItsUrlAndAnApkLinkInItDownloads() throws Exception {
        BaseAd ad = ad("com.example.landing", apk, md5(apk));
        Intent intent = new Intent(app, TorchActivity.class).putExtra("type", 1)
                .putExtra("url", "http://localhost/page.html").putExtra("key", ad.getConfig().getUniqueKey());
        WebView web = webView(Robolectric.buildActivity(TorchActivity.class, intent).setup().get().getWindow().getDecorView());
        assertEquals("http://localhost/page.html", shadowOf(web).getLastLoadedUrl());

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://localhost/apk/com.example.landing.apk"));
        awaitStarted();
    }

    @Test
    public void landingPageLoadsTheUrlOfANewIntentAndAMissingImageDoesNotFailIt() throws Exception {
        Intent intent = new Intent(app, TorchActivity.class).putExtra("type", 1).putExtra("url", "http://localhost/page.html");
        ActivityController<TorchActivity> page = Robolectric.buildActivity(TorchActivity.class, intent).setup();
        page.newIntent(new Intent(intent).putExtra("url", "http://localhost/other.html"));
        WebView web = webView(page.get().getWindow().getDecorView());
        assertEquals("http://localhost/other.html", shadowOf(web).getLastLoadedUrl());

        WebResourceRequest image = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("http://localhost/icon.png"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onReceivedHttpError(web, image, new WebResourceResponse("image/png", null, 404, "Not Found", null, null));
        client.onPageFinished(web, "http://localhost/other.html");
        ArrayList<View> shownErrors = new ArrayList<>();
        web.getRootView().findViewsWithText(shownErrors, "页面加载失败", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(0, shownErrors.size());
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
