/*
 * Holds the polling settings for each ad space's offline splash requests, each in its own
 * JsonPreferences file, and works out from them how long to wait before the next request.
 * getSpaceConfig() creates a SpaceConfig on first use and returns the same one afterwards. The
 * last request time, the polling interval and the daily start delay together decide
 * getNextDelay().
 */
package com.ak.torch.plak.offline;

import com.ak.base.log.AkLogUtils;
import com.ak.base.storage.JsonPreferences;
import com.ak.base.utils.TimeUtil;
import com.ak.torch.base.config.SdkConfig;
import com.ak.torch.base.config.SdkPaths;
import com.ak.torch.core.task.cloud.CloudSwitch;

import java.util.HashMap;
import java.util.Map;

/**
 * 离线广告配置中心
 */
public final class OfflineConfigHolder {

    private static OfflineConfigHolder INSTANCE = new OfflineConfigHolder();

    public static OfflineConfigHolder getInstance() {
        return INSTANCE;
    }

    private Map<String, SpaceConfig> configs = new HashMap<>();

    private OfflineConfigHolder() {
    }

    public final SpaceConfig getSpaceConfig(String adSpaceId) {
        SpaceConfig config;
        if (configs.containsKey(adSpaceId)) {
            config = configs.get(adSpaceId);
        } else {
            config = new SpaceConfig(adSpaceId);
            configs.put(adSpaceId, config);
        }
        return config;
    }

    public final class SpaceConfig extends JsonPreferences {

        private String spaceId;

        public SpaceConfig(String spaceId) {
            // Each space gets its own file, named splash_conf_ plus the id, and every key is also
            // suffixed with the id.
            super(SdkPaths.getSharedDir(), "splash_conf_" + spaceId);
            this.spaceId = spaceId;
        }

        /**
         * Values are seconds and are written to disk at once.
         */
        public final void setPollingInterval(int second) {
            putInt("polling_interval_" + spaceId, second);
            save();
        }

        public final void setPollingStart(int second) {
            putInt("polling_start_" + spaceId, second);
            save();
        }

        public long getPollingInterval() {
            long interval;
            int pollingInterval = getInt("polling_interval_" + spaceId, -1);
            AkLogUtils.logDebug("getPollingInterval:" + pollingInterval + "    polling_interval_" + spaceId);
            // A stored value of zero or less (default -1) falls back to four minutes when
            // SdkConfig.enableDebug is set. Otherwise it uses the cloud offline_interval in hours,
            // with non-positive read as 4, so 6 gives 21,600,000 ms. A stored value is in seconds,
            // so 600 gives 600,000 ms.
            if (pollingInterval <= 0) {
                if (SdkConfig.enableDebug) {
                    interval = 1000 * 60 * 4;// 4分钟检查一次
                } else {
                    interval = CloudSwitch.getInt("offline_interval", 4);
                    if (interval <= 0) {
                        interval = 4; // 单位：小时
                    }
                    interval = 1000 * 60 * 60 * interval;
                }
            } else {
                interval = pollingInterval * 1000L;
            }
            return interval;
        }

        public long getNextDelay() {
            // 返回下次的延时
            long delay;
            long lastRequestTime = getLong("last_req_time_" + spaceId);
            // 今天零点的时间戳
            long today = TimeUtil.parseDate("yyyyMMdd", TimeUtil.formatDate("yyyyMMdd", 0));
            // 当前时间
            long now = TimeUtil.currentTimeMillis();

            // With no request yet today, the wait runs to today's midnight plus the start delay,
            // or is 30 seconds if that moment has passed. E.g. with the default 30-second start at
            // 10 seconds past midnight, the delay is 20 seconds.
            if (lastRequestTime < today) {
                // 今天还没有请求过
                if (now <= (today + getStartDelayMillis())) {
                    delay = (today + getStartDelayMillis()) - now;
                } else {
                    delay = 30 * 1000L;
                }
            } else {
                // 上一次请求时间 + 时间间隔
                long nextRequestTime = lastRequestTime + getPollingInterval();
                // 明天零点
                long tomorrow = TimeUtil.parseDate("yyyyMMdd", TimeUtil.formatDate("yyyyMMdd", 1));

                // A next time past tomorrow's midnight waits until tomorrow's midnight plus the
                // start delay; an overdue time waits 30 seconds.
                if (nextRequestTime > tomorrow) {
                    // 下次请求落到明天时，等到明天零点加起始延迟
                    delay = (tomorrow + getStartDelayMillis()) - now;
                } else if (nextRequestTime >= now) {
                    delay = nextRequestTime - now;
                } else {
                    delay = 30 * 1000L;
                }
            }
            return delay;
        }

        /**
         * 每天开始请求前的延迟时间
         *
         * @return 单位：毫秒
         */
        private long getStartDelayMillis() {
            // Stored seconds, default 30, converted to milliseconds.
            return getInt("polling_start_" + spaceId, 30) * 1000L;
        }

        public void markRequested() {
            // Stores the current time, which getNextDelay() compares with today's midnight.
            putLong("last_req_time_" + spaceId, TimeUtil.currentTimeMillis());
            save();
        }

    }

}
