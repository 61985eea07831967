/*
 * Registers the application with the payment SDK once at process start, before any activity runs.
 */
package com.calvoto.gblwdfd.uc;

import android.app.Application;

import cn.uc.paysdk.SDKCore;

public class CmgameApplication extends Application {

  @Override
  public void onCreate() {
    super.onCreate();

    SDKCore.registerEnvironment(this);
  }
  
}
