/*
 * Turns every configured app key into an AdPlacement that carries its app key and platform id, for
 * the pending-item mechanism. Platform ids 4, 7 and 5 are each bound to one device brand and are
 * included only when DeviceInfo reports that brand, ignoring case. All other ids pass without a
 * check. ConfigParser applies the same brand rule to ad-space entries, so the two lists agree.
 */
package com.ak.torch.strategy;

import com.ak.base.utils.DeviceInfo;
import com.ak.torch.base.bean.AdPlacement;
import com.ak.torch.core.pending.PendingProvider;
import com.ak.torch.strategy.config.AppKey;
import com.ak.torch.strategy.config.ConfigManager;

import java.util.ArrayList;
import java.util.List;

public final class PlatformListProvider implements PendingProvider {

    private ConfigManager configManager;

    public PlatformListProvider() {
        configManager = new ConfigManager();
    }

    /**
     * 从配置模块读取所有appkeys，在SDK内自己屏蔽了某些平台
     */
    @Override
    public List<AdPlacement> getPendingItems() {
        List<AdPlacement> list = new ArrayList<AdPlacement>();
        // Never null here: ConfigManager returns an empty list when no config has been parsed yet,
        // which gives an empty result.
        List<AppKey> appKeys = configManager.getAppKeys();

        for (AppKey key : appKeys) {
            switch (key.getPlId()){
                case 4:
                    if (isBrandMatch(4)){
                        AdPlacement item = new AdPlacement();
                        item.setAppKey(key.getAppKey());
                        item.setPlId(key.getPlId());
                        list.add(item);
                    }
                    break;
                case 7:
                    if (isBrandMatch(7)){
                        AdPlacement item = new AdPlacement();
                        item.setAppKey(key.getAppKey());
                        item.setPlId(key.getPlId());
                        list.add(item);
                    }
                    break;
                case 5:
                    if (isBrandMatch(5)){
                        AdPlacement item = new AdPlacement();
                        item.setAppKey(key.getAppKey());
                        item.setPlId(key.getPlId());
                        list.add(item);
                    }
                    break;
                default:
                    // Ids without a brand rule are added as they are, and a key repeated in the
                    // config produces a repeated placement.
                    AdPlacement item = new AdPlacement();
                    item.setAppKey(key.getAppKey());
                    item.setPlId(key.getPlId());
                    list.add(item);
                    break;
            }

        }

        return list;
    }

    /**
     * 检查某些平台需要的机型
     * @param plId 平台id
     * @return 设备品牌是否与平台匹配
     */
    private static boolean isBrandMatch(int plId) {
        String brand = DeviceInfo.getBrand();

        // The default branch returns false, but getPendingItems only calls this with 4, 7 or 5.
        switch (plId){
            case 4:
                return brand.equalsIgnoreCase("OPPO");
            case 7:
                return brand.equalsIgnoreCase("vivo");
            case 5:
                return brand.equalsIgnoreCase("xiaomi");
            default:
                return false;
        }
    }
}
