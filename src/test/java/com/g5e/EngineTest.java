/*
 * Base for the Robolectric tests. Before each test it builds MainActivity through create, start
 * and resume, so onCreate has run and the "KDEngine" log begins with kdMainNative(context). log()
 * reads one tag's messages in order. idle() moves the main looper's clock on so that posted work,
 * such as the 100 ms splash check, runs.
 */
package com.g5e;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts MainActivity, so that the engine's stand-in is loaded; a test then plays the engine's part. */
@RunWith(RobolectricTestRunner.class)
public abstract class EngineTest {
  ActivityController<MainActivity> controller;
  MainActivity activity;

  @Before
  public void startActivity() {
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    activity = controller.get();
  }

  /** What the tag logged, each message in order. */
  static List<String> log(String tag) {
    final List<String> messages = new ArrayList<String>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
      messages.add(item.msg);
    return messages;
  }

  static void idle(long millis) {
    // Runs everything that falls due on the main looper within the next millis; idle(0) runs only
    // what is already due.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }
}
