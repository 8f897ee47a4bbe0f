/*
 * Activity callback carried by the LoadedAd that the banner adapter returns on success; attaching
 * an activity closes and clears the adapter's ad action, then removes the banner from that
 * activity.
 */
package com.ak.torch.plhemediasdk.adapter.req;

import android.app.Activity;

import com.ak.torch.base.control.ActivityCallback;
import com.tencent.analytics.sdk.Adx_Tool;

 final class BannerRemover implements ActivityCallback {
     private HeMediaBannerRequestAdapter adapter;

     BannerRemover(HeMediaBannerRequestAdapter adapter) {
         this.adapter = adapter;
     }

     @Override
     public final void attachActivity(Activity activity) {
         if (adapter.ad != null) {
             adapter.ad.onAdClosed(0);
             // Clearing the shared field makes a later onAdClosed on the adapter skip the action,
             // so the close is recorded once.
             adapter.ad = null;
         }
         Adx_Tool.adBannerRemove(activity);
     }
 }
