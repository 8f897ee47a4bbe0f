/*
 * Callable that forwards a banner show to the adapter's view listener and returns null;
 * HeMediaBannerRequestAdapter.onAdPresent submits it after reporting success.
 */
package com.ak.torch.plhemediasdk.adapter.req;

import java.util.concurrent.Callable;

 final class BannerShowTask implements Callable {
     private HeMediaBannerRequestAdapter adapter;

     BannerShowTask(HeMediaBannerRequestAdapter adapter) {
         this.adapter = adapter;
     }

     @Override
     public final Object call() {
         adapter.listener.onAdShow();
         return null;
     }
 }
