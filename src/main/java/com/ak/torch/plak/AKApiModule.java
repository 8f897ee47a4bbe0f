/*
 * Module descriptor that reports type 2 and a fixed version string to BaseModule.
 */
package com.ak.torch.plak;

import android.support.annotation.Keep;

import com.ak.torch.base.module.BaseModule;

@Keep
public class AKApiModule extends BaseModule {

  @Override public final int getType() {
    return 2;
  }

  @Override public final String getVersion() {
    return "1.4.1030";
  }
}
