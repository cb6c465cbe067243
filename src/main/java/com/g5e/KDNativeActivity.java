/*
 * Shows a full-screen splash dialog, loads the native library "main" and starts the engine through
 * kdMainNative with a KDNativeContext for this activity. run() is posted on the shared main-thread
 * handler and checks every 100 ms. It dismisses the splash only when the SplashDelayer on top of
 * splashDelayers is ready, and otherwise posts itself again. onDestroy removes that pending check
 * and dismisses the splash.
 */
package com.g5e;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import java.util.Stack;

public class KDNativeActivity extends Activity implements Runnable {
  /**
   * Only the top delayer counts; while the stack is empty the splash stays and the check repeats.
   */
  final Stack<SplashDelayer> splashDelayers = new Stack<SplashDelayer>();
  Dialog m_Splash;

  static native void kdMainNative(KDNativeContext context);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    final View splashView = new View(this);
    splashView.setBackgroundColor(Color.rgb(32, 48, 96));
    m_Splash = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    m_Splash.setContentView(splashView);
    m_Splash.show();
    // Queued before the library loads, but it runs on the main looper, so never before onCreate
    // has returned.
    KDNativeContext.dispatchMainHandler.postDelayed(this, 100);

    System.loadLibrary("main");
    kdMainNative(new KDNativeContext(this));
  }

  @Override
  protected void onDestroy() {
    // Without this a queued run could still fire after destruction and touch the dismissed splash.
    KDNativeContext.dispatchMainHandler.removeCallbacks(this);
    m_Splash.dismiss();
    super.onDestroy();
  }

  // Checks the splash: it goes once the delayer on top is ready to show.
  @Override
  public void run() {
    // Once the splash is dismissed run() stops posting itself, so the checks end for good.
    if (!splashDelayers.isEmpty() && splashDelayers.peek().isReadyToShow())
      m_Splash.dismiss();
    else
      KDNativeContext.dispatchMainHandler.postDelayed(this, 100);
  }
}
