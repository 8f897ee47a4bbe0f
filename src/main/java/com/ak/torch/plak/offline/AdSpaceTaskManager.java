/*
 * Keeps one OfflineSplashScheduler per ad space id, created and started by the first start() call
 * for that id.
 */
package com.ak.torch.plak.offline;

import android.text.TextUtils;

import com.ak.torch.shell.base.TorchAdSpace;

import java.util.HashMap;

/**
 * 全局任务管理器
 */
public class AdSpaceTaskManager {

    /**
     * Volatile with double-checked locking, so getInstance() hands out a single shared manager.
     */
    private static volatile AdSpaceTaskManager instance;

    // key为广告位id
    private HashMap<String, OfflineSplashScheduler> mTasks = new HashMap<>();

    public static AdSpaceTaskManager getInstance() {
        if (instance == null) {
            synchronized (AdSpaceTaskManager.class) {
                if (instance == null) {
                    instance = new AdSpaceTaskManager();
                }
            }
        }
        return instance;
    }

    public final synchronized void start(TorchAdSpace adSpace, boolean enabled) {
        // A null or empty id is ignored. For an id already registered the call returns early, so a
        // later enabled value never reaches the existing scheduler.
        if (TextUtils.isEmpty(adSpace.getmAdSpaceId()) || mTasks.containsKey(adSpace.getmAdSpaceId())) {
            return;
        }
        OfflineSplashScheduler task = new OfflineSplashScheduler(adSpace);
        mTasks.put(adSpace.getmAdSpaceId(), task);
        task.start(enabled);
    }

    public final OfflineSplashScheduler getTask(String key) {
        // Returns null when no scheduler was started for the key.
        return mTasks.get(key);
    }

}
