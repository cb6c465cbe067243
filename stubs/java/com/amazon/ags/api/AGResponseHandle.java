/* Stand-in for GameCircle's response handle: the answer is there at once, so the callback gets it when set. */
package com.amazon.ags.api;

public class AGResponseHandle<T> {
  private final T response;

  public AGResponseHandle(T response) {
    this.response = response;
  }

  public void setCallback(AGResponseCallback<T> callback) {
    callback.onComplete(response);
  }
}
