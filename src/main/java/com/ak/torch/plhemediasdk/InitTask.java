/*
 * Callable submitted by HeMediaConfig.initSdk that sets the initialized flag and then passes the
 * application context to Adx_Tool.applicationInit, printing any exception rather than throwing it.
 */
package com.ak.torch.plhemediasdk;

import com.ak.base.context.AppContext;
import com.tencent.analytics.sdk.Adx_Tool;

import java.util.concurrent.Callable;

 final class InitTask implements Callable {
     @Override
     public final Object call() {
         return initAdSdk();
     }

     private static Void initAdSdk() {
         try {
             // The flag is set first, so it is already true even when the SDK call below throws.
             HeMediaConfig.initialized = true;
             Adx_Tool.applicationInit(AppContext.getContext());
         } catch (Exception e) {
             e.printStackTrace();
         }
         return null;
     }
 }
