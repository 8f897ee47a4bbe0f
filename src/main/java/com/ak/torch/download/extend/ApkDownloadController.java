/*
 * Reacts to download-engine and system events for ad APK downloads. When a download completes, it
 * checks the file's MD5 on a background task, then installs the file through an installer hook or
 * the platform installer, and records each attempt in a DownloadRecord keyed by package name. When
 * the system reports that package as installed, the pending record is compared with a hash of the
 * installed APK, tracking events are sent, and the app is either launched now or queued for later
 * activation. Download state changes and install results reach the external listener only for ads
 * that pass isNotifiable. installApk has to run before onAppInstalled for a package, because
 * onAppInstalled ignores packages that have no pending record.
 */
package com.ak.torch.download.extend;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ak.base.context.AppContext;
import com.ak.base.crypto.Md5Util;
import com.ak.base.log.AkLogUtils;
import com.ak.base.storage.FileUtils;
import com.ak.base.utils.AppUtils;
import com.ak.download.DownloadEvent;
import com.ak.download.bean.DownloadInfo;
import com.ak.threadpool.task.TaskHandle;
import com.ak.torch.base.bean.AdItem;
import com.ak.torch.base.bean.BaseAd;
import com.ak.torch.base.config.SdkConfig;
import com.ak.torch.base.notify.DownloadNotification;
import com.ak.torch.base.util.HookLoader;
import com.ak.torch.common.presenter.ApkListener;
import com.ak.torch.core.action.AppActions;
import com.ak.torch.core.activation.ActivationTracker;
import com.ak.torch.core.cache2.BeanCacheManager;
import com.ak.torch.core.install.InstallWatcher;
import com.ak.torch.core.task.cloud.CloudSwitch;
import com.ak.torch.core.track.ErrorReporter;
import com.ak.torch.core.track.TrackEventBuilder;
import com.ak.torch.core.uninstall.UninstallApkList;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public final class ApkDownloadController implements DownloadObserver {

    /**
     * Packages installed through HookLoader.installHook. If a package is present here,
     * onAppInstalled skips the immediate activation attempt and hands the ad to ActivationTracker
     * instead.
     */
    private ConcurrentHashMap<String, BaseAd> installedTasks = new ConcurrentHashMap<>();
    /**
     * Install attempts waiting for the system's installed notice, keyed by package name. A later
     * attempt for the same package overwrites the earlier record. onAppInstalled only reads
     * entries and never removes them.
     */
    private ConcurrentHashMap<String, DownloadRecord> pendingInstalls = new ConcurrentHashMap<>();

    /**
     * Holds the external ApkListener, set and read through setApkListener and getApkListener, and
     * receives every forwarded download and install callback.
     */
    final ApkDownloadManager.ListenerDispatcher listener;

    public ApkDownloadController(ApkDownloadManager.ListenerDispatcher dispatcher) {
        this.listener = dispatcher;
    }

    @Override
    public final void onAppInstalled(@NonNull String pkgName, ConcurrentHashMap<Integer, DownloadInfo> taskList) {
        // Installs that did not go through installApk have no record here, so they are ignored.
        DownloadRecord record = pendingInstalls.get(pkgName);
        if (record != null) {
            BaseAd task = record.getTask();
            if (task == null)
                return;
            // Hashes the APK the system actually installed so it can be compared with the hash
            // taken from the downloaded file. A failed lookup or hash is logged, and the variable
            // keeps its initial value.
            String pkgMd5 = "";
            try {
                PackageManager packageManager = AppContext.getContext().getPackageManager();
                ApplicationInfo appInfo = packageManager.getApplicationInfo(pkgName, 0);
                String apkFilePath = appInfo.sourceDir;
                File apkFile = new File(apkFilePath);
                pkgMd5 = Md5Util.md5(apkFile);
            } catch (Throwable e) {
                AkLogUtils.logThrowable(e);
            }
            // installResult is 0 when the hash matches the recorded one (ignoring case) and 1
            // otherwise. It goes into the tracking event below together with the stage and
            // checkResult.
            if (pkgMd5.equalsIgnoreCase(record.getMd5())) {
                record.setInstallResult(0);
            } else {
                record.setInstallResult(1);
            }
            // The ad config is marked installed before tracking, whether or not the hashes
            // matched.
            task.getConfig().onInstalled();
            AkLogUtils.logInfo("安装完成:" + task.getRequestInfo().getAdSpaceId() + "\n" + "位置:" + task.getRequestInfo().getIndex());
            new TrackEventBuilder(task.getEntity(), 51, 0, 0).setCacheStatus(task.getRequestInfo().getCacheType()).setInstallInfo(record.getStage(), record.getCheckResult(), record.getInstallResult()).send();
            // Takes the package off the uninstalled list that ApkInstallCallback added it to
            // before installing.
            UninstallApkList.remove(pkgName);

            BeanCacheManager.getInstance().removeBean(task);
            // Immediate activation is tried only for ads flagged to activate that were not
            // installed through the hook. For example, a hook install of an activating ad goes
            // straight to ActivationTracker.add.
            if (!installedTasks.containsKey(pkgName) && task.getConfig().isActivate()) {
                AppActions appActions = new AppActions();
                // If the deep-link result is handled, the launch is skipped. If neither the deep
                // link nor the launch succeeds, activation is left to ActivationTracker.
                if (appActions.handleInstallResult(task.getConfig().getUniqueKey(), task.getConfig().getDeepLink(), pkgName) || AppUtils.launchApp(pkgName)) {
                    task.getConfig().onActivated();
                    AkLogUtils.logInfo("App激活:" + task.getRequestInfo().getAdSpaceId() + "\n" + "位置:" + task.getRequestInfo().getIndex());
                    new TrackEventBuilder(task.getEntity(), 61, 0, 0).setCacheStatus(task.getRequestInfo().getCacheType()).send();
                } else {
                    ActivationTracker.add(task.getConfig().getUniqueKey());
                }
            } else {
                ActivationTracker.add(task.getConfig().getUniqueKey());
            }
            // The listener hears of the install only after all tracking and activation steps above
            // have run.
            if (isNotifiable(task))
                listener.onApkInstalled(task.getConfig().getDownloadKey(), pkgName);
        }
    }

    @Override
    public final void onNetworkChanged(boolean isWifi, ConcurrentHashMap<Integer, DownloadInfo> taskList) {
        // do nothing
    }

    @Override
    public final void onNotification(String action, int id, String content, DownloadInfo downloadInfo, @NonNull BaseAd task) {
        // Both notification actions check the file's MD5 again on the calling thread before
        // installing. They differ in the stage written to the record: 2 for the finish action and
        // 3 for the not-installed action. The not-installed action also clears the uninstalled
        // list.
        if (DownloadNotification.actionFinish.equals(action)) {
            if (downloadInfo != null) {
                // The path is built by plain concatenation, so getFilePath has to end with a
                // separator.
                File apkFile = new File(downloadInfo.getFilePath() + downloadInfo.getFileName());
                try {
                    if (FileUtils.checkMd5(apkFile, downloadInfo.getAppMd5())) {
                        installApk(task, downloadInfo, apkFile, 2);
                    } else {
                        AkLogUtils.logDebug("MD5校验失败，不安装");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (DownloadNotification.actionNotInstall.equals(action)) {
            if (downloadInfo != null) {
                // Removed before the hash check, so the package leaves the list even when
                // verification fails and nothing is installed.
                UninstallApkList.remove(downloadInfo.getPackageName());

                File apkFile = new File(downloadInfo.getFilePath() + downloadInfo.getFileName());
                try {
                    if (FileUtils.checkMd5(apkFile, downloadInfo.getAppMd5())) {
                        installApk(task, downloadInfo, apkFile, 3);
                    } else {
                        AkLogUtils.logDebug("MD5校验失败，不安装");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns false without recording anything if any argument is null or the file does not exist.
     * Otherwise it registers a DownloadRecord for the package before installing, so onAppInstalled
     * can match it later. The hook path returns true; the platform path returns true for any
     * nonzero status from AppUtils.installApk.
     */
    public final boolean installApk(BaseAd task, DownloadInfo downloadInfo, File dlFile, int stage) {
        if (task == null || downloadInfo == null || dlFile == null || !dlFile.exists()) {
            return false;
        }

        // Hash of the downloaded file, compared later with the installed APK in onAppInstalled. A
        // hashing failure is swallowed and leaves the initial value.
        String pkgMd5 = "";
        try {
            pkgMd5 = Md5Util.md5(dlFile);
        } catch (Throwable e) {
            // do nothing
        }

        DownloadRecord record = DownloadRecord.create(stage, task, pkgMd5);
        addToInstallQueue(downloadInfo.getPackageName(), record);

        // The hook receives the ad's unique key, the file path, the package name, and the activate
        // and install flags as strings. If it accepts, checkResult becomes 3 and the package is
        // marked so that onAppInstalled defers activation.
        if (HookLoader.installHook(task.getConfig().getUniqueKey(), dlFile.getAbsolutePath(), downloadInfo.getPackageName(), String.valueOf(task.getConfig().isActivate()), String.valueOf(task.getConfig().isInstall()))) {
            record.setCheckResult(3);
            putInstalledTask(downloadInfo.getPackageName(), task);
            return true;
        } else {
            String provider = SdkConfig.getProviderAuthority();
            boolean useInstallApi = CloudSwitch.getBoolean("install_api");
            // Falls back to the platform installer, passing the configured provider authority and
            // the cloud switch that selects the install API.
            int installStatus = AppUtils.installApk(dlFile, provider, useInstallApi);
            AkLogUtils.logDevDebug("安装：" + installStatus);
            // Statuses 1 and 2 are copied into checkResult unchanged. Any other status leaves
            // checkResult at -1.
            switch (installStatus) {
                case 1:
                    record.setCheckResult(1);
                    break;
                case 2:
                    record.setCheckResult(2);
                    break;
            }
            // Stage 1 is the only stage that starts InstallWatcher. Stages 0, 2 and 3, which this
            // class uses, do not start it.
            if (1 == stage)
                InstallWatcher.start();
            return installStatus != 0;
        }
    }

    @Override
    public final void onTaskUpdate(@NonNull DownloadEvent event, @NonNull BaseAd task) {
        AdItem adItem = task.getConfig();
        // Some states update ad state and send tracking. States 3, 4 and 5 only notify the
        // listener. Every listener call is gated by isNotifiable.
        switch (event.state) {
            case 6:

                DownloadInfo apkInfo = event.info;
                // Without download info, the completion branch does nothing at all, not even
                // tracking.
                if (apkInfo != null) {
                    adItem.onDownloadDone(0);
                    AkLogUtils.logInfo("下载完成:" + task.getRequestInfo().getAdSpaceId() + "\n" + "位置:" + task.getRequestInfo().getIndex());
                    new TrackEventBuilder(task.getEntity(), 43, 0, 0).send();

                    File apkFile = new File(apkInfo.getFilePath() + apkInfo.getFileName());
                    // MD5 verification runs as a background task. Its result goes to
                    // ApkInstallCallback on TaskHandle.MAIN, which notifies completion and
                    // installs with stage 0 only when the hash matches.
                    Md5VerifyTask md5VerifyTask = new Md5VerifyTask("download_finish_2", apkFile, apkInfo);
                    TaskHandle.submit(md5VerifyTask).continueWith(new ApkInstallCallback(this, task, adItem, apkInfo, apkFile), TaskHandle.MAIN);
                }
                break;
            case 7:
                AkLogUtils.logDevDebug(String.format(Locale.getDefault(), "Download Error: code: %d\nmessage: %s", event.errorCode, event.errorMessage));
                new TrackEventBuilder(task.getEntity(), 47, 0, 0).setError(event.errorCode, event.errorMessage).send();
                // Errors are tracked and also reported with the ad space id and ad id, before the
                // listener is told of the failure.
                new ErrorReporter(event.errorCode, event.errorMessage).setCause(event.cause).setAdSpaceId(task.getRequestInfo().getAdSpaceId()).setAdId(adItem.getAdId()).report();

                if (isNotifiable(task))
                    listener.onDownloadFail(adItem.getDownloadKey());
                break;
            case 2:
                AkLogUtils.logDevDebug("开始下载..." + event.info.getTaskId());
                adItem.onDownloadStart(0);
                AkLogUtils.logInfo("开始下载:" + task.getRequestInfo().getAdSpaceId() + "\n" + "位置:" + task.getRequestInfo().getIndex());
                new TrackEventBuilder(task.getEntity(), 42, 0, 0).send();

                if (isNotifiable(task))
                    listener.onDownloadStart(adItem.getDownloadKey());
                break;
            case 8:
                new TrackEventBuilder(task.getEntity(), 46, 0, 0).send();
                if (isNotifiable(task))
                    listener.onDownloadCancel(adItem.getDownloadKey());
                break;
            case 3:
                if (isNotifiable(task))
                    listener.onDownloadPause(adItem.getDownloadKey());
                break;
            case 5:
                if (isNotifiable(task))
                    listener.onDownloadProgress(adItem.getDownloadKey(), event.progress);
                break;
            case 4:
                if (isNotifiable(task))
                    listener.onDownloadContinue(adItem.getDownloadKey());
                break;
        }
    }

    /**
     * Uses the ad's material package name when no package name is given. A null task is ignored.
     */
    private synchronized void putInstalledTask(String pkgname, BaseAd task) {
        if (task != null) {
            if (!TextUtils.isEmpty(pkgname)) {
                installedTasks.put(pkgname, task);
            } else {
                installedTasks.put(task.getConfig().getMaterialInfo().appPkg, task);
            }
        }
    }

    /**
     * Keys the record by the given package name. If that is empty, it reports error 13000001 and
     * falls back to the ad material's package name; if both are empty, the record is dropped.
     * Records without a task are ignored.
     */
    public final synchronized void addToInstallQueue(String pkgName, DownloadRecord record) {
        BaseAd task = record.getTask();
        if (task != null) {
            if (!TextUtils.isEmpty(pkgName)) {
                pendingInstalls.put(pkgName, record);
                return;
            }
            new ErrorReporter(13000001, "can not be added to install queue: " + pkgName).setAdSpaceId(task.getRequestInfo().getAdSpaceId()).setAdId(task.getConfig().getAdId()).report();
            if (!TextUtils.isEmpty(task.getConfig().getMaterialInfo().appPkg)) {
                pendingInstalls.put(task.getConfig().getMaterialInfo().appPkg, record);
            }
        }
    }

    public final void setApkListener(ApkListener apkListener) {
        listener.setListener(apkListener);
    }

    public final ApkListener getApkListener() {
        return listener.getListener();
    }

    /**
     * 是否通知外部listener
     */
    boolean isNotifiable(BaseAd bean) {
        // Only style 1 lets events reach the external listener. A missing bean or missing listener
        // also suppresses the notification.
        return bean != null && listener.getListener() != null && bean.getConfig().getStyle() == 1;
    }
}
