/*
 * Keeps one lazily created, process-wide Context holder that GlobalUtils.getDeviceId reads back.
 * getContext returns null until setContext has been called.
 */
package com.jv.adnetwork.data;

import android.content.Context;

/**
 * Singleton that holds the context the library reads (preferences, device id, package info).
 * AdmobActivity sets it on create and on every resume.
 */
public class ContextHolder {

  private static ContextHolder instance = null;
  private Context context;

  public static ContextHolder getInstance() {
    if (instance == null) {
      instance = new ContextHolder();
    }
    return instance;
  }

  public void setContext(Context context) {
    this.context = context;
  }

  public Context getContext() {
    return context;
  }
}
