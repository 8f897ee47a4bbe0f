/*
 * Callable that forwards a banner click to the adapter's view listener and returns null;
 * HeMediaBannerRequestAdapter.onAdClick submits it to TaskHandle.
 */
package com.ak.torch.plhemediasdk.adapter.req;

import java.util.concurrent.Callable;

 final class BannerClickTask implements Callable {
     private HeMediaBannerRequestAdapter adapter;

     BannerClickTask(HeMediaBannerRequestAdapter adapter) {
         this.adapter = adapter;
     }

     @Override
     public final Object call() {
         adapter.listener.onAdClick();
         return null;
     }
 }
