/*
 * Builds the explicit intent that opens the landing-page activity for a reward video and starts it
 * from the application context. The intent carries the ad JSON, the key and the current
 * orientation.
 */
package com.ak.torch.plak.rewardvideo;

import android.content.Intent;
import android.view.WindowManager;

import com.ak.base.context.AppContext;
import com.ak.base.utils.ScreenUtils;
import com.ak.torch.base.bean.NativeAdData;

import java.util.concurrent.Callable;

final class RewardVideoAdTask implements Callable {

    private RewardVideoAd owner;

    RewardVideoAdTask(RewardVideoAd owner) {
        this.owner = owner;
    }

    @Override
    public final Object call() {
        // 激励视频广告信息
        NativeAdData adBean = new NativeAdData(owner.adInfo.getExtraJson());

        Intent destIntent = new Intent();
        destIntent.putExtra("type", 2);
        destIntent.putExtra("content", adBean.getJson(false).toString());
        destIntent.putExtra("key", owner.adInfo.getKey());
        destIntent.putExtra("o", ScreenUtils.getOrientation());
        destIntent.setClassName(AppContext.getContext(), "com.ak.torch.shell.landingpage.TorchActivity");

        // Without a calling activity the screen opens fullscreen; otherwise it copies the caller's
        // window flags.
        if (owner.activity == null) {
            destIntent.putExtra("WindowFlags", WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            destIntent.putExtra("WindowFlags", owner.activity.getWindow().getAttributes().flags);
        }

        // NEW_TASK is required to start an activity from a non-activity context such as the
        // application context.
        destIntent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION | Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(destIntent);
        return null;
    }

}
