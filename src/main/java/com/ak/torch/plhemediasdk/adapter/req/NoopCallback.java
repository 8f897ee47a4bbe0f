/*
 * Native ad bridge whose show ignores its data; the interstitial adapter puts it in its success
 * holder.
 */
package com.ak.torch.plhemediasdk.adapter.req;

import com.ak.torch.base.control.NativeAdBridge;

 final class NoopCallback implements NativeAdBridge {
     @Override
     public final void show(Object data) {

     }
 }
