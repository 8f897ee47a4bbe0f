/*
 * Manages APK downloads for ads as a process-wide singleton that observes both system broadcasts
 * through ConnectionMonitor and download events through DownloadManager. Incoming events become
 * calls on the DownloadObserver list, which holds the notification handler and the download
 * controller, and ListenerDispatcher forwards results to an optional ApkListener on the main
 * thread. startDownload picks between reusing, installing, launching or downloading from the
 * stored download status, while registerDownload queues silent pre-downloads. Shared state lives
 * in concurrent maps: the ad per running download key, pre-download ads, DownloadInfo per task id,
 * and registries of keys waiting for UI callbacks.
 */
package com.ak.torch.download.extend;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.ak.base.crypto.Md5Util;
import com.ak.base.log.AkLogUtils;
import com.ak.base.observer.IntentEvent;
import com.ak.base.observer.Observer;
import com.ak.base.observer.ObserverRegistry;
import com.ak.base.context.AppContext;
import com.ak.base.receiver.ConnectionMonitor;
import com.ak.base.storage.FileUtils;
import com.ak.base.utils.AppUtils;
import com.ak.base.utils.NetworkUtils;
import com.ak.download.DownloadDbConfig;
import com.ak.download.DownloadEvent;
import com.ak.download.DownloadManager;
import com.ak.download.DownloadStatus;
import com.ak.download.bean.DownloadInfo;
import com.ak.threadpool.task.TaskHandle;
import com.ak.torch.base.bean.AdItem;
import com.ak.torch.base.bean.BaseAd;
import com.ak.torch.base.notify.DownloadNotification;
import com.ak.torch.common.presenter.ApkListener;
import com.ak.torch.core.cache2.BeanFileCache;
import com.ak.torch.core.activation.ActivationTracker;
import com.ak.torch.core.launch.LaunchRecorder;
import com.ak.torch.core.task.cloud.CloudSwitch;
import com.ak.torch.core.track.ErrorReporter;
import com.ak.torch.core.track.TrackEventBuilder;
import com.ak.torch.core.uninstall.UninstallApk;
import com.ak.torch.core.uninstall.UninstallApkList;
import com.ak.torch.base.config.SdkPaths;
import com.lucan.ajtools.annotations.AJDebug;
import com.lucan.ajtools.tag.AJTag;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class ApkDownloadManager implements Observer {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * manager to other threads.
     */
    private static volatile ApkDownloadManager instance;
    /**
     * DownloadInfo by task id, refreshed by every download event and by notification lookups, and
     * handed to listeners on install and network changes.
     */
    private ConcurrentHashMap<Integer, DownloadInfo> downloadInfosById = new ConcurrentHashMap<>();
    ConcurrentHashMap<String, BaseAd> taskByKey = new ConcurrentHashMap<>(); //正在安装下载的广告
    /**
     * Filled only by registerDownload, and the first ad per download key wins; Md5CheckCallback
     * falls back to it when a finished task has no entry in taskByKey.
     */
    ConcurrentHashMap<String, BaseAd> pendingTasks = new ConcurrentHashMap<>(); //待安装下载的广告
    /**
     * Holds the notification handler and then the download controller; it is only filled in the
     * constructor, so every dispatch reaches both in that order.
     */
    private ArrayList<DownloadObserver> listeners = new ArrayList<>();
    private final MultiValueRegistry pkgTaskSets = new MultiValueRegistry(); //通知UI回调
    /**
     * Written only by onDownloadFail, which stores the key set of the failed download.
     */
    private final Map<String, Set<String>> finishedKeys = new ConcurrentHashMap<>(); //所有完成key
    /**
     * Maps a download key to the keys waiting for the install callback; entries are added by
     * startDownload and cleared on failure, cancel, install, or when registerDownload turns the
     * task into a pre-download.
     */
    private final MultiValueRegistry urlTaskSets = new MultiValueRegistry();
    private final DownloadNotificationHandler notificationHelper = new DownloadNotificationHandler(this);
    final ApkDownloadController downloadController = new ApkDownloadController(new ListenerDispatcher());
    /**
     * Unit of the install-prompt delay: checkUninstalledApks multiplies it by the cloud value
     * notification_time.
     */
    @AJDebug(type = AJTag.INT, value = "60000")
    private static long checkIntervalMillis = 60 * 1000; //默认一分钟

    /**
     * 通知下载任务更新
     *
     * @param event 任务
     * @param ad    广告
     */
    void notifyTaskUpdate(DownloadEvent event, BaseAd ad) {
        // Listeners are called in list order on the caller's thread; null entries are skipped.
        for (DownloadObserver l : listeners) {
            if (l != null) {
                l.onTaskUpdate(event, ad);
            }
        }
    }

    /**
     * 启动应用流程
     *
     * @param key    entity key
     * @param ad     广告
     * @param source 来源
     */
    private static void launchApp(String key, BaseAd ad, int source) {
        // A pending activation for this key turns the launch into an activation, sending tracking
        // event 61 and clearing the pending flag, so later launches send event 65 instead.
        if (ActivationTracker.isPending(key)) {
            AkLogUtils.logInfo("App激活:" + ad.getRequestInfo().getAdSpaceId() + "\n位置:" + ad.getRequestInfo().getIndex());
            new TrackEventBuilder(ad.getEntity(), 61, 0, source).setCacheStatus(ad.getRequestInfo().getCacheType()).send();
            ad.getConfig().onActivated();
            ActivationTracker.clear(key);
        } else {
            ad.getConfig().onOpened();
            new TrackEventBuilder(ad.getEntity(), 65, 0, source).setCacheStatus(ad.getRequestInfo().getCacheType()).send();
        }
    }

    /**
     * The unsynchronized check keeps later calls lock-free, and the second check inside the lock
     * stops two threads from each creating an instance.
     */
    public static ApkDownloadManager getInstance() {
        if (instance == null) {
            synchronized (ApkDownloadManager.class) {
                if (instance == null) {
                    instance = new ApkDownloadManager();
                }
            }
        }
        return instance;
    }

    private ApkDownloadManager() {
        // Listeners are added before registering as an observer, so no event can arrive while the
        // list is still empty.
        listeners.add(notificationHelper);
        listeners.add(downloadController);
        ConnectionMonitor.getInstance().register(this);
        DownloadDbConfig.dbVersion = 5;
        DownloadManager.getInstance().registerTags(this, DownloadDbConfig.defaultSource);
    }

    /**
     * ApkListener 设置
     *
     * @param apkListener apk回调
     */
    public final void setApkListener(ApkListener apkListener) {
        downloadController.setApkListener(apkListener);
    }

    /**
     * ApkListener 获取
     *
     * @return apk回调
     */
    public final ApkListener getApkListener() {
        return downloadController.getApkListener();
    }

    @Override
    public final boolean isSynchronized() {
        return false;
    }

    @Override
    public final void onEvent(ObserverRegistry observerRegistry, IntentEvent intentEvent) {
        // Events come from two registries: ConnectionMonitor delivers broadcast intents and
        // DownloadManager delivers DownloadEvent objects.
        if (observerRegistry instanceof ConnectionMonitor) {
            Intent intent = (Intent) intentEvent.data;
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
                // The package name is the scheme-specific part of the data URI, so
                // package:com.example.app yields com.example.app.
                String packageName = intent.getData().getSchemeSpecificPart();
                for (DownloadObserver l : listeners) {
                    if (l != null) {
                        l.onAppInstalled(packageName, downloadInfosById);
                    }
                }
            } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // Only an available network counts; Wi-Fi reports true, mobile reports false, and
                // any other type or no network sends nothing.
                NetworkInfo info = AppContext.getConnectivityManager().getActiveNetworkInfo();
                if (info != null && info.isAvailable()) {
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        notifyNetworkChanged(true);
                    } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        notifyNetworkChanged(false);
                    }
                }
            } else if (action.equals(DownloadNotification.actionError)) {
                // All five notification actions share one handler, which passes the action string
                // on to the listeners.
                handleNotificationIntent(intent);
            } else if (action.equals(DownloadNotification.actionFinish)) {
                handleNotificationIntent(intent);
            } else if (action.equals(DownloadNotification.actionRunning)) {
                handleNotificationIntent(intent);
            } else if (action.equals(DownloadNotification.actionPause)) {
                handleNotificationIntent(intent);
            } else if (action.equals(DownloadNotification.actionNotInstall)) {
                handleNotificationIntent(intent);
            }

        } else if (observerRegistry instanceof DownloadManager) {
            DownloadEvent de = (DownloadEvent) intentEvent.data;
            DownloadInfo info = de.info;
            if (info == null) {
                return;
            }
            // Cached before dispatch so notification clicks and network changes can find this task
            // by id.
            downloadInfosById.put(info.getTaskId(), info);

            switch (de.state) {
                // State 6 is not forwarded directly: the file's MD5 is checked on a worker thread
                // and Md5CheckCallback decides on the main thread whether to forward it or
                // re-dispatch it as a failure.
                case 6: {
                    File file = new File(info.getFilePath() + info.getFileName());
                    // May be null for a pre-download started by registerDownload, which is not
                    // tracked in taskByKey; the callback then uses pendingTasks.
                    BaseAd ad = taskByKey.get(info.getKey());
                    TaskHandle
                            .submit(new Md5CheckTask("download_finish_1", file, info))
                            .continueWith(new Md5CheckCallback(this, ad, de, info, file, intentEvent, observerRegistry), TaskHandle.MAIN);
                    break;
                }
                default: {
                    // Events for keys without a tracked ad, such as silent pre-downloads, are
                    // dropped here.
                    BaseAd ad = taskByKey.get(info.getKey());
                    if (ad != null) {
                        notifyTaskUpdate(de, ad);
                    }
                    break;
                }
            }
        }
    }

    /**
     * 处理通知中的事件
     *
     * @param intent 事件
     */
    private void handleNotificationIntent(Intent intent) {
        // Only intents explicitly addressed to this app's package are handled; others are ignored.
        if (AppContext.getContext().getPackageName().equals(intent.getPackage())) {
            // A missing notificationId reads as 0 and a missing name as the empty string.
            int id = intent.getIntExtra("notificationId", 0);
            String name = "";
            if (intent.hasExtra("name")) {
                name = intent.getStringExtra("name");
            }
            // The in-memory map is tried first, then the download database; a database hit is
            // cached for the next click.
            DownloadInfo info = downloadInfosById.get(id);
            if (info == null) {
                info = DownloadManager.getInstance().findByTaskId(id);
                if (info != null) {
                    downloadInfosById.put(id, info);
                }
            }
            if (info != null) {
                BaseAd ad = getTaskByKey(info.getKey());
                if (ad != null) {
                    String action = intent.getAction();
                    for (DownloadObserver l : listeners) {
                        if (l != null) {
                            l.onNotification(action, id, name, info, ad);
                        }
                    }
                }
            }
        }
    }

    /**
     * 根据key获取完整ad
     *
     * @param key key
     * @return 完整ad
     */
    final BaseAd getTaskByKey(String key) {
        // Memory first, then the bean file cache; a file-cache hit is stored so later lookups skip
        // disk, and null comes back when neither has the key.
        BaseAd ad = taskByKey.get(key);
        if (ad == null) {
            ad = BeanFileCache.loadBean(key);
            if (ad != null) {
                taskByKey.put(key, ad);
            }
        }
        return ad;
    }

    /**
     * 网络发生变化的回调
     *
     * @param isWifi 是否是wifi
     */
    private void notifyNetworkChanged(boolean isWifi) {
        for (DownloadObserver l : listeners) {
            if (l != null) {
                l.onNetworkChanged(isWifi, downloadInfosById);
            }
        }
    }

    /**
     * 暂停下载
     */
    public final synchronized void pauseDownload(BaseAd ad) {
        // The record is found by the ad's download key; without one nothing is paused and tracking
        // event 44 is not sent.
        DownloadInfo info = DownloadManager.getInstance().findByKey(ad.getConfig().getDownloadKey());
        if (info != null) {
            DownloadManager.getInstance().pause(info);
            new TrackEventBuilder(ad.getEntity(), 44, 0, 0).setDlStatusType(2).send();
        }
    }

    /**
     * 取消下载
     */
    public final synchronized void cancelDownload(BaseAd ad) {
        // Same lookup as pauseDownload; a missing record makes this a no-op.
        DownloadInfo info = DownloadManager.getInstance().findByKey(ad.getConfig().getDownloadKey());
        if (info != null) {
            DownloadManager.getInstance().cancel(info);
        }
    }

    /**
     * 启动下载进程
     *
     * @param key    entity key
     * @param url    下载url
     * @param source 来源
     */
    public final synchronized void startDownload(String key, String url, int source) {
        // Nothing happens if the ad for this key is no longer in the bean file cache.
        BaseAd ad = BeanFileCache.loadBean(key);
        if (ad != null) {
            AdItem adItem = ad.getConfig();
            // An empty url argument falls back to the ad's material path.
            if (TextUtils.isEmpty(url)) {
                url = adItem.getMaterialInfo().path;
            }
            String pkg = adItem.getMaterialInfo().appPkg;
            String name = adItem.getMaterialInfo().appName;
            String md5 = adItem.getMaterialInfo().appMd5;
            String appKey = adItem.getDownloadKey();

            // Status comes from the download key and package. Statuses 0, 4, 5 and 2 break out
            // into a fresh download at the end; 1, 3 and 6 return inside their case, and unknown
            // statuses do nothing.
            switch (DownloadStatus.getStatus(appKey, pkg)) {
                case 0:
                case 4:
                case 5:
                    break;
                // Status 1 reuses the existing download instead of starting another. If its record
                // has an APK path and the ad is not tracked yet, the ad is reattached, events 41
                // and 42 are sent once per download key as guarded by DownloadPrefs, and the
                // notification is refreshed.
                case 1: {
                    DownloadInfo info = DownloadManager.getInstance().findByKey(appKey);
                    if (info != null && !TextUtils.isEmpty(info.getApkPath())) {
                        if (!taskByKey.containsKey(info.getKey())) {
                            if (!DownloadPrefs.getBoolean(AppContext.getContext(), ad.getConfig().getDownloadKey())) {
                                new TrackEventBuilder(ad.getEntity(), 41, 0, 0).send();
                                new TrackEventBuilder(ad.getEntity(), 42, 0, 0).send();
                                DownloadPrefs.setBoolean(AppContext.getContext(), ad.getConfig().getDownloadKey());
                            }
                            taskByKey.put(info.getKey(), ad);
                            if (info.getTaskId() != -1) {
                                notificationHelper.updateNotification(info.getTaskId(), info.getTitle());
                            }
                        }
                    }
                    // For an app named Foo the toast reads 正在下载:Foo; without a name only 正在下载 is
                    // shown.
                    String msg = "正在下载";
                    if (!TextUtils.isEmpty(name)) {
                        msg += (":" + name);
                    }
                    AppContext.showToast(msg);
                    // The key is registered in both registries so the listener also gets progress
                    // and install callbacks for it.
                    pkgTaskSets.addEntry(appKey, key);
                    urlTaskSets.addEntry(appKey, key);
                    return;
                }
                case 2: {
                    // Status 2 sends event 45 with download status type 4, then goes on to a new
                    // download.
                    new TrackEventBuilder(ad.getEntity(), 45, 0, 0).setDlStatusType(4).send();
                    break;
                }
                case 3: {
                    // Status 3 means an APK is already on disk: it is installed only if its MD5
                    // matches, a mismatch is reported and the APK downloaded again, and a missing
                    // record does nothing. Exceptions are logged and swallowed.
                    try {
                        DownloadInfo info = DownloadManager.getInstance().findByKey(appKey);
                        if (info != null) {
                            File file = new File(info.getFilePath() + info.getFileName());
                            if (FileUtils.checkMd5(file, info.getAppMd5())) {
                                if (!TextUtils.isEmpty(info.getApkPath())) {
                                    // The first time for a non-cached ad (DownloadPrefs flag unset
                                    // and cache type 0), events 41, 42 and 43 are sent and a short
                                    // fake progress notification runs before installing; otherwise
                                    // installation starts at once.
                                    if (!DownloadPrefs.getBoolean(AppContext.getContext(), ad.getConfig().getDownloadKey()) && ad.getRequestInfo().getCacheType() == 0) {
                                        new TrackEventBuilder(ad.getEntity(), 41, 0, 0).send();
                                        new TrackEventBuilder(ad.getEntity(), 42, 0, 0).send();
                                        new TrackEventBuilder(ad.getEntity(), 43, 0, 0).send();
                                        DownloadPrefs.setBoolean(AppContext.getContext(), ad.getConfig().getDownloadKey());
                                        int id = info.getTaskId();
                                        FinishAction action = new DownloadFinishCallback(this, ad, info, file);

                                        if (NetworkUtils.isNetworkConnected()) {
                                            NotificationManager nm = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                            DownloadNotification proxy = new DownloadNotification(id, name);
                                            nm.notify(proxy.getRequestCode(), proxy.getBuilder().build());
                                            // Runs for 1050 ms with ticks about every 100 ms; with
                                            // 525 ms left the progress is (1050 - 525) * 100 /
                                            // 1050 = 50 percent, using integer division.
                                            new CountDownTimer(1050L, 100L) {
                                                @Override
                                                public void onTick(long millisUntilFinished) {
                                                    proxy.updateProgress((int) ((1050L - millisUntilFinished) * 100 / 1050L));
                                                    nm.notify(proxy.getRequestCode(), proxy.getBuilder().build());
                                                }

                                                @Override
                                                public void onFinish() {
                                                    proxy.showCompleted();
                                                    nm.notify(proxy.getRequestCode(), proxy.getBuilder().build());
                                                    // Installation starts only after the completed state
                                                    // has been posted.
                                                    action.execute();
                                                }
                                            }.start();
                                        } else {
                                            // Offline, the fake progress is skipped and
                                            // installation starts at once.
                                            action.execute();
                                        }
                                        return;
                                    } else {
                                        downloadController.installApk(ad, info, file, 1);
                                        return;
                                    }
                                } else {
                                    downloadController.installApk(ad, info, file, 1);
                                    return;
                                }

                            } else {
                                new ErrorReporter(13060012, "MD5校验失败")
                                        .setAdId(adItem.getAdId()).setAdSpaceId(ad.getRequestInfo().getAdSpaceId()).report();
                            }
                            // Reached only after an MD5 mismatch, since every passing branch above
                            // returns.
                            downloadApk(ad, url, pkg, name, md5, source);
                        }
                    } catch (Exception e) {
                        AkLogUtils.logThrowable(e);
                    }
                    // Status 3 never reaches the url registry update at the end of the method.
                    return;
                }
                case 6: {
                    // Status 6 tries the recorded package first, then the ad's package; a
                    // successful launch is tracked through launchApp and counted by
                    // LaunchRecorder.
                    DownloadInfo info = DownloadManager.getInstance().findByKey(appKey);
                    if (info != null && AppUtils.launchApp(info.getPackageName())) {
                        launchApp(key, ad, source);
                        LaunchRecorder.record();
                        return;
                    }

                    if (AppUtils.launchApp(pkg)) {
                        launchApp(key, ad, source);
                        LaunchRecorder.record();
                        return;
                    }

                    // A disabled app is not downloaded again; the user only gets a toast.
                    if ((info != null && AppUtils.isAppDisabled(info.getPackageName())) || AppUtils.isAppDisabled(pkg)) {
                        AppContext.showToast("应用已被禁止启动");
                        return;
                    }

                    // If neither package could be launched nor is disabled, the APK is downloaded
                    // again.
                    downloadApk(ad, url, pkg, name, md5, source);
                    return;
                }
                default:
                    return;
            }

            downloadApk(ad, url, pkg, name, md5, source);
            // Registered after downloadApk, whether or not it actually enqueued a task.
            urlTaskSets.addEntry(appKey, key);
        }
    }

    /**
     * 上报下载事件,并加入下载任务队列
     */
    private void downloadApk(BaseAd ad, String url, String pkg, String name, String md5, int source) {
        if (ad != null) {
            // Event 41 and the click callback come before the network check, so they are recorded
            // even when no download starts.
            new TrackEventBuilder(ad.getEntity(), 41, 0, source).send();
            ad.getConfig().onDownloadClick(0);
            if (NetworkUtils.isNetworkConnected()) {
                AppContext.showToast("应用开始下载");
                // The url goes through the ad config's getParam before it is enqueued.
                enqueueDownload(ad, ad.getConfig().getParam(url), pkg, name, ad.getConfig().getDownloadKey(), md5);
            } else {
                AppContext.showToast("网络未链接");
            }
        }
    }

    /**
     * 将ad加入下载队列；下载链接为空时上报错误
     */
    private synchronized void enqueueDownload(BaseAd ad, String url, String pkg, String name, String appKey, String md5) {
        // An empty url reports error 13060008 and leaves nothing in taskByKey or the registries.
        if (TextUtils.isEmpty(url)) {
            new ErrorReporter(13060008, "download url empty").setAdSpaceId(ad.getRequestInfo().getAdSpaceId())
                    .setAdId(ad.getConfig().getAdId()).report();
        } else {
            // 先登记，enqueue 在主线程时会同步分发创建、开始事件
            taskByKey.put(appKey, ad);
            // Links the download key to the ad's unique key, which ListenerDispatcher later hands
            // to the ApkListener.
            pkgTaskSets.addEntry(ad.getConfig().getDownloadKey(), ad.getConfig().getUniqueKey());
            DownloadInfo info = DownloadManager.getInstance().enqueue(url, ad.getConfig().getUniqueKey(), SdkPaths.getApkDir(), "", pkg, name, DownloadDbConfig.defaultSource, appKey, md5, null);
            // A task id of -1 gets no running notification; the same guard appears wherever
            // notifications are touched.
            if (info.getTaskId() != -1) {
                notificationHelper.showDownloadRunning(info.getTaskId(), info.getTitle());
            }
        }
    }

    /**
     * 注册预下载
     *
     * @param ad 广告
     */
    public final void registerDownload(BaseAd ad) {
        // Pre-downloads go to the precache directory with the extra flag true.
        String url = ad.getConfig().getMaterialInfo().path;
        String pkg = ad.getConfig().getMaterialInfo().appPkg;
        String name = ad.getConfig().getMaterialInfo().appName;
        String md5 = ad.getConfig().getMaterialInfo().appMd5;
        String appKey = ad.getConfig().getDownloadKey();
        DownloadInfo info = DownloadManager.getInstance().findByKey(appKey);
        // With no record the APK is enqueued as a new pre-download; a record with status 3 is left
        // alone; any other status is switched to pre-download and resumed.
        if (info == null) {
            DownloadManager.getInstance().enqueue(url, appKey, SdkPaths.getPrecacheDir(), "", pkg, name, DownloadDbConfig.defaultSource, appKey, md5, "true");
            // The first ad registered for a download key is kept; later ones are ignored.
            if (!pendingTasks.containsKey(appKey)) {
                pendingTasks.put(appKey, ad);
            }
        } else if (info.getStatus() != 3) {
            info.setExtra2("true");
            DownloadManager.getInstance().update(info);
            DownloadManager.getInstance().resume(info);
            // A task the user started earlier stops being user-visible: its ad, both registry
            // entries and its notification are removed.
            if (taskByKey.containsKey(info.getKey())) {
                taskByKey.remove(info.getKey());
                pkgTaskSets.removeEntries(ad.getConfig().getDownloadKey());
                urlTaskSets.removeEntries(ad.getConfig().getDownloadKey());
                if (info.getTaskId() != -1) {
                    notificationHelper.removeNotification(info.getTaskId());
                }
            }
            if (!pendingTasks.containsKey(appKey)) {
                pendingTasks.put(appKey, ad);
            }
        }
    }

    /**
     * 检查已下载完成但未安装的apk,并发送安装提示
     */
    public final void checkUninstalledApks() {
        // Each stored record older than the delay whose database entry and file exist and whose
        // MD5 matches is queued for install and announced by a notification. Records failing any
        // check stay in the list for the next call; any throwable ends the scan and is only
        // logged.
        try {
            AkLogUtils.logDevDebug("checkUnInstallApk");
            HashSet<String> set = new HashSet<>();
            Collection<JSONObject> jsonObjects = UninstallApkList.getMap().values();
            for (JSONObject jsonObject : jsonObjects) {
                UninstallApk uninstallApkRecord = UninstallApk.fromJson(jsonObject);
                AkLogUtils.logDevDebug("time:" + CloudSwitch.getInt("notification_time", 6));
                // With the default notification_time of 6 the delay is 6 * 60000 = 360000 ms, six
                // minutes after the record's time.
                if (System.currentTimeMillis() - uninstallApkRecord.time > CloudSwitch.getInt("notification_time", 6) * checkIntervalMillis) {
                    DownloadInfo info = DownloadManager.getInstance().findByKey(uninstallApkRecord.appKey);
                    if (info != null) {
                        File file = new File(info.getFilePath() + info.getFileName());
                        if (file.exists() && FileUtils.checkMd5(file, info.getAppMd5())) {
                            // Cached so a click on the prompt notification can find the task by
                            // id.
                            downloadInfosById.put(info.getTaskId(), info);

                            // Stays empty if hashing the file throws.
                            String digest = "";
                            try {
                                digest = Md5Util.md5(file);
                            } catch (Throwable e) {
                                // ignore
                            }

                            DownloadRecord record = DownloadRecord.create(3, BeanFileCache.loadBean(uninstallApkRecord.beanKey), digest);
                            downloadController.addToInstallQueue(uninstallApkRecord.key, record);

                            // An empty title falls back to 应用, giving 应用未安装，已下载完成，点击安装.
                            String msg = (TextUtils.isEmpty(info.getTitle()) ? "应用" : info.getTitle()) + "未安装，已下载完成，点击安装";
                            notificationHelper.showInstallPrompt(uninstallApkRecord.notifyId, msg);
                            AkLogUtils.logDevDebug("notice show..." + msg);
                            set.add(uninstallApkRecord.key);
                        } else {
                            AkLogUtils.logDevDebug("apk pkg not match");
                        }
                    } else {
                        AkLogUtils.logDevDebug("no db record");
                    }
                } else {
                    AkLogUtils.logDevDebug("time invalid");
                }
            }
            // Removed after the loop, so only records that were announced leave the list.
            UninstallApkList.removeAll(set);
        } catch (Throwable e) {
            AkLogUtils.logDevThrowable(e);
        }
    }

    /**
     * Returns the live registry, so callers see and change the shared state.
     */
    public final MultiValueRegistry getPkgTaskSets() {
        return pkgTaskSets;
    }

    public final MultiValueRegistry getUrlTaskSets() {
        return urlTaskSets;
    }

    public final Map<String, Set<String>> getFinishedKeys() {
        return finishedKeys;
    }

    /**
     * Forwards controller callbacks to the optional ApkListener: each method does nothing without
     * a listener, otherwise it takes the key set for the download key and posts a runnable to the
     * main thread. Registry entries are removed only while a listener is set.
     */
    final class ListenerDispatcher {
        ApkListener listener;

        public final void setListener(ApkListener listener) {
            this.listener = listener;
        }

        public final ApkListener getListener() {
            return listener;
        }

        /**
         * 回调开始下载
         */
        public final void onDownloadStart(String appKey) {
            if (listener != null) {
                Set<String> set = pkgTaskSets.getEntries(appKey);
                AppContext.runOnMainThread(new ApkStartRunnable(this, set));
            }
        }

        /**
         * 回调下载进度
         *
         * @param appKey  应用key
         * @param current 当前的进度
         */
        public final void onDownloadProgress(String appKey, int current) {
            if (listener != null) {
                Set<String> set = pkgTaskSets.getEntries(appKey);
                AppContext.runOnMainThread(new ApkProgressRunnable(this, set, current));
            }
        }

        /**
         * 回调下载完成
         *
         * @param appKey 应用key
         */
        public final void onDownloadComplete(String appKey) {
            if (listener != null) {
                Set<String> set = pkgTaskSets.getEntries(appKey);
                // Completion clears only the progress registry; the url registry keeps its entries
                // until install.
                pkgTaskSets.removeEntries(appKey);
                AppContext.runOnMainThread(new ApkCompletedRunnable(this, set));
            }
        }

        /**
         * 回调下载失败
         *
         * @param appKey 应用key
         */
        public final void onDownloadFail(String appKey) {
            if (listener != null) {
                Set<String> set = pkgTaskSets.getEntries(appKey);
                pkgTaskSets.removeEntries(appKey);
                urlTaskSets.removeEntries(appKey);
                // The failed key set is kept after both registries are cleared.
                finishedKeys.put(appKey, set);
                AppContext.runOnMainThread(new ApkFailedRunnable(this, set));
            }
        }

        /**
         * 回调取消下载
         *
         * @param appKey 应用key
         */
        public final void onDownloadCancel(String appKey) {
            if (listener != null) {
                Set<String> set = pkgTaskSets.getEntries(appKey);
                pkgTaskSets.removeEntries(appKey);
                urlTaskSets.removeEntries(appKey);
                AppContext.runOnMainThread(new ApkCanceledRunnable(this, set));
            }
        }

        /**
         * 回调下载暂停
         *
         * @param appKey 应用key
         */
        public final void onDownloadPause(String appKey) {
            if (listener != null) {
                Set<String> set = pkgTaskSets.getEntries(appKey);
                AppContext.runOnMainThread(new ApkPausedRunnable(this, set));
            }
        }

        /**
         * 回调下载继续
         *
         * @param appKey 应用key
         */
        public final void onDownloadContinue(String appKey) {
            if (listener != null) {
                Set<String> set = pkgTaskSets.getEntries(appKey);
                AppContext.runOnMainThread(new ApkContinuedRunnable(this, set));
            }
        }

        /**
         * 回调安装成功
         *
         * @param appKey key
         */
        public final void onApkInstalled(String appKey, String pkg) {
            if (listener != null) {
                // Install callbacks use the url registry, which also holds keys added by
                // startDownload when a download already existed.
                Set<String> set = getUrlTaskSets().getEntries(appKey);
                urlTaskSets.removeEntries(appKey);
                AppContext.runOnMainThread(new ApkInstallCompletedRunnable(this, set, pkg));
            }
        }

    }
}
