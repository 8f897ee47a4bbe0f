/*
 * Callable that forwards a banner close to the adapter's view listener and returns null;
 * HeMediaBannerRequestAdapter.onAdClosed submits it to TaskHandle.
 */
package com.ak.torch.plhemediasdk.adapter.req;

import java.util.concurrent.Callable;

 final class BannerCloseTask implements Callable {
     private HeMediaBannerRequestAdapter adapter;

     BannerCloseTask(HeMediaBannerRequestAdapter adapter) {
         this.adapter = adapter;
     }

     @Override
     public final Object call() {
         adapter.listener.onAdClose();
         return null;
     }
 }
