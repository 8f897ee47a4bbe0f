/*
 * Callable that forwards an interstitial close to the adapter's view listener and returns null;
 * HeMediaInterstitialRequestAdapter.onAdClosed submits it, including after each click.
 */
package com.ak.torch.plhemediasdk.adapter.req;

import java.util.concurrent.Callable;

 final class InterstitialCloseTask implements Callable {
     private HeMediaInterstitialRequestAdapter adapter;

     InterstitialCloseTask(HeMediaInterstitialRequestAdapter adapter) {
         this.adapter = adapter;
     }

     @Override
     public final Object call() {
         adapter.listener.onAdClose();
         return null;
     }
 }
