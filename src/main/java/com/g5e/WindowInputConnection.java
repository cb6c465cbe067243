/*
 * Turns keyboard text into the engine's char events for a KDNativeWindow. Committed text is typed
 * at once. Composing text goes to BaseInputConnection unless the window's HTC workaround is on,
 * and then it is typed as it changes. type() compares the new text with m_Composing, the text
 * already sent, and sends backspaces for the tail that differs and chars for the new tail.
 */
package com.g5e;

import android.view.View;
import android.view.inputmethod.BaseInputConnection;

class WindowInputConnection extends BaseInputConnection {
  final KDNativeWindow window;
  /**
   * Composing text the engine already has; reset to empty after a commit or finish so the next
   * text isn't compared with it.
   */
  String m_Composing = "";

  WindowInputConnection(KDNativeWindow window, View view, boolean fullEditor) {
    super(view, fullEditor);
    this.window = window;
  }

  // Passes on to the engine how text changes what was passed on as composing text.
  private void type(CharSequence text) {
    // E.g. m_Composing "ok", text "oh": same = 1, so one backspace for the k, then 'h', and
    // m_Composing becomes "oh".
    int same = 0;
    while (same < text.length() && same < m_Composing.length() && text.charAt(same) == m_Composing.charAt(same))
      ++same;
    // Calls the override below, which sends one '\b' per char, so the engine deletes exactly what
    // it was given.
    deleteSurroundingText(m_Composing.length() - same, 0);
    for (int i = same; i < text.length(); ++i)
      KDNativeWindow.kdHandleCharEventNative(window.m_NativeHandle, text.charAt(i));
    m_Composing = text.toString();
  }

  @Override
  public boolean commitText(CharSequence text, int newCursorPosition) {
    type(text);
    // type() already sent the text, so the next composing text starts from nothing; committing
    // "oh" right after composing "oh" sends no chars at all.
    m_Composing = "";
    return true;
  }

  @Override
  public boolean deleteSurroundingText(int beforeLength, int afterLength) {
    // One backspace char event for each char before the cursor.
    for (int i = 0; i < beforeLength; ++i)
      KDNativeWindow.kdHandleCharEventNative(window.m_NativeHandle, '\b');
    return true;
  }

  @Override
  public boolean finishComposingText() {
    m_Composing = "";
    // Composition ends here too, so later text isn't compared with the old composing text.
    return super.finishComposingText();
  }

  // HTC keyboards never commit their composing text: with the workaround it is passed on as typed.
  @Override
  public boolean setComposingText(CharSequence text, int newCursorPosition) {
    if (!window.m_DoHTCKeyboardWorkaround)
      return super.setComposingText(text, newCursorPosition);
    type(text);
    return true;
  }
}
