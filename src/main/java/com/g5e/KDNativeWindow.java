/*
 * A SurfaceView that passes the input and surface lifetime of a natively rendered window to native
 * code through an int handle. Touches are rescaled from view pixels to the native buffer size set
 * by setSize. Keys reach native code as key events plus translated characters. The soft keyboard
 * is shown or hidden with a result receiver that tracks whether it is up. realize installs the
 * view as the KDNativeActivity's content and registers it as a splash delayer, which is ready once
 * a surface exists and native code has swapped at least once.
 */
package com.g5e;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

public class KDNativeWindow extends SurfaceView implements SurfaceHolder.Callback, SplashDelayer {
  protected boolean m_DoHTCKeyboardWorkaround;
  protected int m_NativeHandle;
  protected boolean m_IsKeyboardShown;
  protected ResultReceiver m_KeyboardResultReceiver;
  protected int m_NativeWidth;
  protected int m_NativeHeight;

  static native boolean kdHandleCharEventNative(int nativeHandle, int unicode);
  static native boolean kdHandleKeyEventNative(int nativeHandle, int eventType, int keyCode);
  static native boolean kdHandlePointerEventNative(int nativeHandle, int id, int eventType, float x, float y);
  static native void kdHandleSurfaceDestroyedNative(int nativeHandle);
  static native int kdGetSwapCountNative(int nativeHandle);

  public KDNativeWindow(Context context, int nativeHandle) {
    this(context);
    m_NativeHandle = nativeHandle;
  }

  private KDNativeWindow(Context context) {
    super(context);

    setFocusableInTouchMode(true);
    // A Handler built with no arguments uses the constructing thread's looper, so keyboard results
    // arrive there; RESULT_SHOWN sets the flag and any other code clears it.
    m_KeyboardResultReceiver = new ResultReceiver(new Handler()) {
      @Override
      protected void onReceiveResult(int resultCode, Bundle resultData) {
        m_IsKeyboardShown = resultCode == InputMethodManager.RESULT_SHOWN;
      }
    };

    getHolder().addCallback(this);
  }

  public void destroy() {
    // Callbacks that arrive later still call the native methods, now with handle 0.
    m_NativeHandle = 0;
  }

  public boolean isKeyboardShown() {
    return m_IsKeyboardShown;
  }

  @Override
  public boolean isReadyToShow() {
    return getHolder().getSurface() != null && kdGetSwapCountNative(m_NativeHandle) > 0;
  }

  @Override
  public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
    outAttrs.actionId = EditorInfo.IME_ACTION_DONE;
    outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;
    return new WindowInputConnection(this, this, false);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Every key-down reaches native code as a key event; the character sent afterwards is extra,
    // and its result is ignored.
    boolean result = kdHandleKeyEventNative(m_NativeHandle, event.getAction(), event.getKeyCode());

    switch (event.getKeyCode()) {
    // Delete and Enter are sent as '\b' and '\n'. Other keys send their Unicode value only when it
    // is nonzero, so keys with no character send none.
    case KeyEvent.KEYCODE_DEL: kdHandleCharEventNative(m_NativeHandle, '\b'); break;
    case KeyEvent.KEYCODE_ENTER: kdHandleCharEventNative(m_NativeHandle, '\n'); break;
    default:
      int unicode = event.getUnicodeChar();
      if (unicode != 0)
        kdHandleCharEventNative(m_NativeHandle, unicode);
    }
    return result;
  }

  @Override
  public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_UNKNOWN) {
      // An event with KEYCODE_UNKNOWN carries a whole string, which is sent one character at a
      // time; returning false leaves the event unconsumed.
      String chars = event.getCharacters();
      for (int i = 0; i < chars.length(); ++i)
        kdHandleCharEventNative(m_NativeHandle, chars.charAt(i));
    }
    return false;
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    return kdHandleKeyEventNative(m_NativeHandle, event.getAction(), event.getKeyCode());
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // loop over all pointer id's and send them to g5entella

    int start = (event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
    // The pointer index held in the action selects the one pointer that changed, and ACTION_MOVE
    // sends every pointer instead. For example, a second finger going down gives index 1, so only
    // pointer 1 is forwarded. The raw action, index bits included, is what native code receives.
    int end = start + 1;

    if (event.getAction() == MotionEvent.ACTION_MOVE) {
      start = 0;
      end = event.getPointerCount();
    }

    for (int i = start; i < end; ++i) {
      float x = event.getX(i);
      float y = event.getY(i);

      // Scale x and y to native size...
      if (m_NativeWidth > 0 && m_NativeHeight > 0) {
        // For example, a 1280-pixel-wide view with native width 640 maps x=300 to 150. Scaling is
        // skipped while either native size is 0, leaving view coordinates.
        x = x * ((float)m_NativeWidth / getWidth());
        y = y * ((float)m_NativeHeight / getHeight());
      }

      // Stops at the first pointer that native code rejects and reports the whole event as
      // unhandled.
      if (!kdHandlePointerEventNative(m_NativeHandle, event.getPointerId(i), event.getAction(), x, y))
        return false;
    }

    return true;
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);

    // HTC boards that need the keyboard workaround.
    if (
      (Build.BOARD.equals("inc") ||
      Build.BOARD.equals("mecha") ||
      Build.BOARD.equals("marvel") ||
      Build.BOARD.equals("marvelc") ||
      Build.BOARD.equals("supersonic")) &&
      hasFocus)
      m_DoHTCKeyboardWorkaround = true;
  }

  public SurfaceHolder realize() {
    // The context must be a KDNativeActivity, otherwise this cast throws.
    final KDNativeActivity na = (KDNativeActivity)getContext();

    final DisplayMetrics dm = ScreenInfo.getRealMetrics(na);
    // The view is sized to the metrics from ScreenInfo.getRealMetrics rather than to its parent.
    na.setContentView(this, new FrameLayout.LayoutParams(dm.widthPixels, dm.heightPixels));
    na.splashDelayers.push(this);
    requestFocus();

    // Repeats the focus handling so the board check also runs when the window gained focus before
    // realize.
    if (hasWindowFocus())
      onWindowFocusChanged(true);

    return getHolder();
  }

  public void setSize(int width, int height) {
    m_NativeWidth = width;
    m_NativeHeight = height;
    // Fixing the holder size makes the surface buffer match the native size that the touch scaling
    // assumes.
    getHolder().setFixedSize(m_NativeWidth, m_NativeHeight);
  }

  public void showKeyboard(boolean show) {
    InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    if (show) {
      imm.showSoftInput(this, 0, m_KeyboardResultReceiver);
    }
    else {
      imm.hideSoftInputFromWindow(getWindowToken(), 0, m_KeyboardResultReceiver);
    }
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    // Only destruction is passed on to native code; creation and size changes are ignored.
    kdHandleSurfaceDestroyedNative(m_NativeHandle);
  }
}
