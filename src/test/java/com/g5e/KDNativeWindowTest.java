/*
 * Tests the game window: realize, touch scaling, typing through the input connection, key events,
 * the HTC keyboard workaround, the soft keyboard and when the splash goes. Each test reads what
 * reached the engine from the "KDEngine" log, whose first entry is kdMainNative(context) from
 * setup.
 */
package com.g5e;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.util.ReflectionHelpers;

public class KDNativeWindowTest extends EngineTest {
  /**
   * A game window with handle 7, realized into the activity.
   */
  KDNativeWindow realizeWindow() {
    final KDNativeWindow window = new KDNativeWindow(activity, 7);
    window.realize();
    return window;
  }

  @Test
  public void gameWindowTakesTouchAndTyping() {
    final KDNativeWindow window = realizeWindow();
    // Realized at the display's full width.
    assertEquals(activity.getResources().getDisplayMetrics().widthPixels, window.getLayoutParams().width);
    // realize pushes the window on splashDelayers and gives it focus.
    assertSame(window, activity.splashDelayers.peek());
    assertTrue(window.isFocused());

    window.setSize(320, 240);
    window.layout(0, 0, 640, 480);
    // The view is 640x480 and the size set is 320x240, so the touch at 100,50 reaches the engine
    // as 50,25.
    window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 50, 0));
    final InputConnection input = window.onCreateInputConnection(new EditorInfo());
    // "hi" goes out as chars 104 and 105, and the one-char delete as one backspace, 8.
    input.commitText("hi", 1);
    input.deleteSurroundingText(1, 0);
    window.surfaceDestroyed(window.getHolder());

    assertEquals(Arrays.asList("kdMainNative(context)", "kdHandlePointerEventNative(7, 0, 0, 50, 25)",
      "kdHandleCharEventNative(7, 104)", "kdHandleCharEventNative(7, 105)", "kdHandleCharEventNative(7, 8)",
      "kdHandleSurfaceDestroyedNative(7)"), log("KDEngine"));
  }

  @Test
  public void keysAndKeyboardsReachTheEngineAsChars() {
    final KDNativeWindow window = realizeWindow();
    // Each key down goes to the engine as a key event (action 0, key code) followed by its char:
    // DEL gives 8, ENTER 10 and A 97.
    window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
    // The key up gives action 1 and no char.
    window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
    // A key event carrying the string "b!" gives its chars 98 and 33 and no key event.
    window.dispatchKeyEvent(new KeyEvent(0, "b!", 0, 0));
    assertEquals(Arrays.asList("kdMainNative(context)",
      "kdHandleKeyEventNative(7, 0, 67)", "kdHandleCharEventNative(7, 8)",
      "kdHandleKeyEventNative(7, 0, 66)", "kdHandleCharEventNative(7, 10)",
      "kdHandleKeyEventNative(7, 0, 29)", "kdHandleCharEventNative(7, 97)",
      "kdHandleKeyEventNative(7, 1, 29)", "kdHandleCharEventNative(7, 98)", "kdHandleCharEventNative(7, 33)"),
      log("KDEngine"));

    // Composing text waits for its commit, but on an HTC keyboard's board it is passed on as typed.
    window.onCreateInputConnection(new EditorInfo()).setComposingText("x", 1);
    // BOARD "inc" turns the workaround on; the test calls onWindowFocusChanged after setting it
    // and before taking a new connection.
    ReflectionHelpers.setStaticField(Build.class, "BOARD", "inc");
    window.onWindowFocusChanged(true);
    final InputConnection input = window.onCreateInputConnection(new EditorInfo());
    // Traced: "o" sends 111; "ok" adds 107; "oh" sends a backspace for the k, then 104; the commit
    // of "oh" sends nothing.
    input.setComposingText("o", 1);
    input.setComposingText("ok", 1);
    input.setComposingText("oh", 1);
    input.commitText("oh", 1);
    assertEquals(Arrays.asList("kdHandleCharEventNative(7, 111)", "kdHandleCharEventNative(7, 107)",
      "kdHandleCharEventNative(7, 8)", "kdHandleCharEventNative(7, 104)"), log("KDEngine").subList(10, 14));
    // 14 entries: the first setComposingText, made without the workaround, and the commit added
    // nothing.
    assertEquals(14, log("KDEngine").size());

    final ShadowInputMethodManager inputMethod = shadowOf((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE));
    window.showKeyboard(true);
    assertTrue(inputMethod.isSoftInputVisible());
    window.showKeyboard(false);
    assertFalse(inputMethod.isSoftInputVisible());
  }

  @Test
  public void splashStaysUntilTheWindowOnTopIsReady() {
    // The splash dialog that onCreate showed.
    final Dialog splash = ShadowDialog.getLatestDialog();
    realizeWindow();
    // 300 ms covers three checks; with the game window on top the splash is still showing.
    idle(300);
    assertTrue(splash.isShowing());

    final KDNativeWebWindow web = new KDNativeWebWindow(activity, 8);
    // The web window's root layout now goes on top of splashDelayers.
    web.realize(new KDNativeRootLayout(new KDNativeContext(activity), activity));
    idle(0);
    // Once the web window has drawn, the next check, 100 ms on, finds the top delayer ready and
    // dismisses the splash.
    web.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
    idle(100);
    assertFalse(splash.isShowing());
  }
}
