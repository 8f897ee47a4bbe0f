/*
 * Callable that forwards an interstitial click to the adapter's view listener and returns null;
 * HeMediaInterstitialRequestAdapter.onAdClick submits it before closing.
 */
package com.ak.torch.plhemediasdk.adapter.req;

import java.util.concurrent.Callable;

 final class InterstitialClickTask implements Callable {
     private HeMediaInterstitialRequestAdapter adapter;

     InterstitialClickTask(HeMediaInterstitialRequestAdapter adapter) {
         this.adapter = adapter;
     }

     @Override
     public final Object call() {
         adapter.listener.onAdClick();
         return null;
     }
 }
