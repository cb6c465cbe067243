/*
 * A root container that is attached to the activity window only while it has children. Adding the
 * first child runs onMainLayoutAdded, then places the layout either as a panel window over a
 * NativeActivity or as an extra content view, and registers it with the activity's splash
 * delayers. Removing the last child undoes these steps. System keys are routed specially: through
 * reflection to the native activity's input queue, or else to the view that held focus when the
 * layout was attached.
 */
package com.g5e;

import android.app.NativeActivity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.InputQueue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

class KDNativeRootLayout extends AbsoluteLayout implements ViewGroup.OnHierarchyChangeListener, SplashDelayer {

  final boolean isNativeActivity;
  final KDNativeContext nativeContext;
  View m_layoutFocus;
  /**
   * Counted through the hierarchy listener rather than read from getChildCount, so the first-add
   * and last-remove transitions are each seen exactly once.
   */
  int m_childCount;

  public KDNativeRootLayout(KDNativeContext nativeContext, Context baseContext) {
    super(baseContext);

    this.isNativeActivity = nativeContext.m_Activity instanceof NativeActivity;
    this.nativeContext = nativeContext;

    setOnHierarchyChangeListener(this);
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    boolean result;
    if (event.isSystem()) {
      if (isNativeActivity) {
        // Send all system key events to the native activity.
        try {
          final Field inputQueueField = NativeActivity.class.getDeclaredField("mCurInputQueue");
          inputQueueField.setAccessible(true);
          final Method getNativePtr = InputQueue.class.getDeclaredMethod("getNativePtr");
          final Method sendKeyEvent = InputQueue.class.getDeclaredMethod("nativeSendKeyEvent", int.class , KeyEvent.class, boolean.class);
          sendKeyEvent.setAccessible(true);
          // The reflected send takes the queue pointer as an int. If any field or method lookup or
          // the call itself throws, the catch falls back to the activity's normal key dispatch.
          sendKeyEvent.invoke(InputQueue.class, (Integer)getNativePtr.invoke(inputQueueField.get(getContext())), event, false);
          result = true;
        } catch (Throwable e) {
          result = ((NativeActivity)getContext()).dispatchKeyEvent(event);
        }
      }
      else if (m_layoutFocus != null)
        result = m_layoutFocus.dispatchKeyEvent(event);
      else
        result = false;
    } else {
      result = super.dispatchKeyEvent(event);
    }
    return result;
  }

  @Override
  public boolean isReadyToShow() {
    // Scans from the topmost child down and returns the answer of the first SplashDelayer it
    // finds; with none found, the layout counts as not ready.
    for (int i = getChildCount() - 1; i >= 0; --i) {
      final View view = getChildAt(i);
      if (view instanceof SplashDelayer)
        return ((SplashDelayer)view).isReadyToShow();
    }
    return false;
  }

  @Override
  public void onChildViewAdded(View parent, View child) {
    // Only the 0-to-1 transition attaches the layout; later children simply join the layout that
    // is already attached.
    if (++m_childCount != 1)
      return;

    if (nativeContext.onMainLayoutAdded != null)
      nativeContext.onMainLayoutAdded.run();

    if (isNativeActivity) {
      // Put the layout on top of the native activity's view as a panel window.
      nativeContext.m_Activity.getWindowManager().addView(this, new WindowManager.LayoutParams(
        WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN,
        PixelFormat.TRANSPARENT));
    }
    else {
      // Remember the focused view so system keys can be forwarded to it.
      m_layoutFocus = nativeContext.m_Activity.getCurrentFocus();

      nativeContext.m_Activity.addContentView(this, new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.FILL));
    }

    if (nativeContext.m_Activity instanceof KDNativeActivity)
      ((KDNativeActivity)nativeContext.m_Activity).splashDelayers.push(this);
  }

  @Override
  public void onChildViewRemoved(View parent, View child) {
    if (--m_childCount != 0)
      return;

    // Posted to the main handler rather than run inline as onMainLayoutAdded is, so it runs after
    // this removal callback has returned.
    if (nativeContext.onMainLayoutRemoved != null)
      KDNativeContext.dispatchMainHandler.post(nativeContext.onMainLayoutRemoved);

    if (isNativeActivity)
      nativeContext.m_Activity.getWindowManager().removeView(this);
    else {
      final ViewGroup container = (ViewGroup)getParent();
      if (container != null)
        container.removeView(this);
    }

    if (nativeContext.m_Activity instanceof KDNativeActivity)
      ((KDNativeActivity)nativeContext.m_Activity).splashDelayers.remove(this);
  }
}
