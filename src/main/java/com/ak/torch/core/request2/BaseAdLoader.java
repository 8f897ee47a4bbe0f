/*
 * Drives one ad request across placements from a config cache. startRequest asks the cache for a
 * placement and calls the subclass's doRequest. Each placement error reported to onRequestError is
 * logged and, with an online config, leads to another startRequest. Without an online config, a
 * single fallback placement is built from the space id and there is no retry. Backup ads gathered
 * by onBackupAdLoaded are kept ordered by priority, and when the request finally fails the first
 * one is delivered through onAdSuccess. Successful loads and reported errors are sent as tracking
 * events.
 */
package com.ak.torch.core.request2;

import com.ak.base.log.AkLogUtils;
import com.ak.base.utils.TimeUtil;
import com.ak.torch.base.bean.AdPlacement;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.config.SdkConfig;
import com.ak.torch.base.util.StringUtil;
import com.ak.torch.core.dispatch.AdDispatcher;
import com.ak.torch.core.track.TrackEventBuilder;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseAdLoader<T> implements AdLoaderCallback<T> {
    private boolean hasOnlineConfig;
    private boolean backupEnabled = false;//是否使用补充功能

    private AdRequest requestInfo;
    private ConfigCache configCache;
    private AtomicBoolean available = new AtomicBoolean(true);
    private StringBuilder errorLog;
    /**
     * TreeMap keyed by priority, so iteration starts at the smallest key. A later result with the
     * same priority replaces the earlier one.
     */
    private Map<Integer, LoadResult<T>> backupAds;

    private long startTime;

    public BaseAdLoader(AdRequest requestInfo) {
        this.requestInfo = requestInfo;
        // Dispatcher code 102006 supplies the ConfigCache. hasOnlineConfig is fixed here and
        // decides for the loader's whole life whether placements come from the cache or from the
        // fallback.
        configCache = (ConfigCache) AdDispatcher.getInstance().invoke(102006);
        hasOnlineConfig = configCache.hasConfig(this.requestInfo.getSpaceId());
    }

    public final void setBackupEnabled(boolean backupEnabled) {
        this.backupEnabled = backupEnabled;
    }

    /**
     * Re-entered from onRequestError after each placement error while an online config exists. The
     * loop ends when refreshConfig yields no placement, which reports 11040001.
     */
    public final void startRequest() {
        boolean result = true;
        if (hasOnlineConfig) {
            if (backupEnabled) {
                result = refreshConfig();
                // 类型为8时再读取一次配置
                if (result && requestInfo.getPlacementType() == 8) {
                    // This second read replaces the placement set by the first read, so one call
                    // makes two cache lookups.
                    result = refreshConfig();
                }
            } else {
                result = refreshConfig();
            }
            if (result) {
                startTime = TimeUtil.currentTimeMillis();
                doRequest(requestInfo);
            } else {
                // Routed through onRequestFailed, so a stored backup ad can still be delivered.
                onRequestFailed(11040001, "all pl req failed");
            }
        } else {
            // Fallback placement: id 1, an ad space id built from the space id with a template,
            // and the SDK's app id.
            AdPlacement placement = new AdPlacement();
            placement.setPlId(1);
            placement.setAdSpaceId(StringUtil.applyTemplate(requestInfo.getSpaceId(), "^ag{1}"));
            placement.setAppKey(SdkConfig.appId);
            requestInfo.setPlacement(placement);
            AkLogUtils.logDebug("no online config, make ak plSpaceInfo:" + placement.getAdSpaceId());
            startTime = TimeUtil.currentTimeMillis();
            doRequest(requestInfo);
        }
    }

    protected abstract void doRequest(AdRequest request);

    /**
     * Picks the backup with the smallest priority key. For example, with entries at -2 and 5, the
     * -2 entry is chosen. Its success flag is set to false before it is delivered. With no
     * backups, the error is logged under pl -1.
     */
    public void onRequestFailed(int errCode, String errMsg) {
        if (backupAds != null && backupAds.size() > 0) {
            LoadResult<T> v = backupAds.get(backupAds.keySet().iterator().next());
            v.success = false;
            onAdSuccess(v);
        } else {
            appendError(-1, errCode, errMsg);
        }
    }

    private boolean refreshConfig() {
        boolean result = false;
        if (available.get()) {
            // Fails when available is off or the cache has no placement for the space. The
            // request's placement is replaced only on success.
            AdPlacement placement = configCache.getSpaceInfo(requestInfo.getSpaceId());
            if (placement != null) {
                requestInfo.setPlacement(placement);
                result = true;
            }
        }
        return result;
    }

    @Override
    public void onAdSuccess(LoadResult<T> result) {
        AkLogUtils.logDebug("plId:" + result.plId + "   " + "获取广告成功");
        // A backup replayed by onRequestFailed arrives with success false, so it is not tracked
        // here a second time.
        if (result.success) {
            reportLoadResult(result.data, false);
        }
    }

    @Override
    public final void onBackupAdLoaded(LoadResult<T> result) {
        AkLogUtils.logDebug("plId:" + result.plId + "   " + "备份广告获取广告成功" + "  priority:" + result.priority);
        if (backupAds == null) {
            backupAds = new TreeMap<>();
        }
        backupAds.put(result.priority, result);
        if (result.success) {
            // Priority -2 marks the tracking event as cached (cache type 1).
            reportLoadResult(result.data, result.priority == -2 ? true : false);
        }
        // After a backup is stored, the loader continues as if the placement failed, with no
        // report and code 0, so other placements are still tried.
        onRequestError(result.plId, false, 0, "backup ad,req next.");
    }

    @Override
    public final void onRequestError(int plId, boolean report, int errCode, String errMsg) {
        AkLogUtils.logDebug("plId:" + plId + "   " + "获取广告失败，errCode：" + errCode + " errMsg:" + errMsg);
        // Errors that arrive while available is false are ignored completely.
        if (available.get()) {
            appendError(plId, errCode, errMsg);
            // Error code 1104002 clears the whole config cache before the retry below.
            if (errCode == 1104002) {
                configCache.clear();
            }
            // 是否需要里程碑上报
            if (report) {
                // Compared with reportLoadResult, the ad count here is 0, the next argument is 1,
                // and the error code and message are filled in.
                new TrackEventBuilder(requestInfo.getSpaceId(),
                        requestInfo.getPlacement().getAdSpaceId(),
                        requestInfo.getPlacement().getAppKey(),
                        requestInfo.getPlacementType(),
                        requestInfo.getRequestId())
                        .setRequestInfo(requestInfo.getRequestCount(),
                                requestInfo.resolveAdCount(100),
                                0, 1, errCode, errMsg, startTime,
                                requestInfo.getConfig().getSessionId())
                        .setCacheType(0).send();
            }
            // With an online config, re-entering startRequest tries another placement. Otherwise
            // the single fallback attempt has failed and the request ends.
            if (hasOnlineConfig) {
                startRequest();
            } else {
                onRequestFailed(11040001, "all pl req failed");
            }
        }
    }

    /**
     * 获取异常域
     *
     * @return String 日志
     */
    public final String getErrorLog() {
        // The default text is returned when no error was ever appended.
        return errorLog == null ? "未找到任务可支持的广告源" : errorLog.toString();
    }

    private void appendError(int plId, int errCode, String errMsg) {
        if (errorLog == null) {
            errorLog = new StringBuilder();
        }
        // One line per error. For example, pl 3, code 500 and "timeout" give "pl:3 errCode:500
        // errMsg:timeout".
        errorLog.append("pl:").append(plId)
                .append(" errCode:").append(errCode)
                .append(" errMsg:").append(errMsg).append("\n");
    }

    private void reportLoadResult(T ad, boolean cached) {
        // A List counts its elements, and anything else, including null, counts as one. A
        // three-element list reports 3.
        int mapCount = ad != null && ad instanceof List ? ((List) ad).size() : 1;
        new TrackEventBuilder(requestInfo.getSpaceId(),
                requestInfo.getPlacement().getAdSpaceId(),
                requestInfo.getPlacement().getAppKey(),
                requestInfo.getPlacementType(),
                requestInfo.getRequestId())
                .setRequestInfo(requestInfo.getRequestCount(),
                        requestInfo.resolveAdCount(100),
                        mapCount, 0, 0, "", startTime,
                        requestInfo.getConfig().getSessionId())
                .setCacheType(cached ? 1 : 0).send();
    }
}
