/*
 * Carries the activity to the engine plus two layout callbacks; dispatchMainHandler is the one
 * main-looper handler the classes share for posting work.
 */
package com.g5e;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class KDNativeContext {
  public static final Handler dispatchMainHandler = new Handler(Looper.getMainLooper());

  public final Activity m_Activity;
  public Runnable onMainLayoutAdded;
  public Runnable onMainLayoutRemoved;

  public KDNativeContext(Activity activity) {
    m_Activity = activity;
  }
}
