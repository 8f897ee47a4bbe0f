/*
 * Background cleanup run when the controller is created. It asks FileUtils to delete everything in
 * the reward base folder except the current dated subfolder.
 */
package com.ak.torch.plak.rewardvideo;

import com.ak.base.storage.FileUtils;
import com.ak.threadpool.core.NamedTask;

final class PrepareCacheTask extends NamedTask {

    private RewardVideoController owner;

    PrepareCacheTask(RewardVideoController owner, String name) {
        super(name, 99);
        this.owner = owner;
    }

    @Override
    public final Object call() {
        FileUtils.deleteAllExcept(owner.paths.getBaseDir(), owner.paths.getSubDir());
        return null;
    }

}
