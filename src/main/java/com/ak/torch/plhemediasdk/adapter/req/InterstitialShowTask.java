/*
 * Callable that forwards an interstitial show to the adapter's view listener and returns null;
 * HeMediaInterstitialRequestAdapter.onAdPresent submits it after reporting success.
 */
package com.ak.torch.plhemediasdk.adapter.req;

import java.util.concurrent.Callable;

 final class InterstitialShowTask implements Callable {
     private HeMediaInterstitialRequestAdapter adapter;

     InterstitialShowTask(HeMediaInterstitialRequestAdapter adapter) {
         this.adapter = adapter;
     }

     @Override
     public final Object call() {
         adapter.listener.onAdShow();
         return null;
     }
 }
