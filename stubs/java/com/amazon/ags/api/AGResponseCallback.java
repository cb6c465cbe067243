/* Stand-in for GameCircle's response callback. */
package com.amazon.ags.api;

public interface AGResponseCallback<T> {
  void onComplete(T result);
}
