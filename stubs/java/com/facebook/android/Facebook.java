/* Stand-in for the Facebook SDK's session (sign-in is not rebuilt): the login dialog cancels,
   unless a test has given it the dialog's answer beforehand. */
package com.facebook.android;

import android.app.Activity;
import android.os.Bundle;

public class Facebook {
  /** The login dialog's listener. */
  public interface DialogListener {
    void onCancel();

    void onComplete(Bundle values);

    void onError(DialogError error);

    void onFacebookError(FacebookError error);
  }

  private static Bundle nextAnswer;
  private String accessToken;
  private long accessExpires;

  /**
   * Ignores appId, unlike the SDK, which rejects null.
   */
  public Facebook(String appId) {
  }

  /** Only a test calls this: the next login dialog answers these values (access_token, expires_in in seconds). */
  public static void answerNextLogin(Bundle values) {
    nextAnswer = values;
  }

  public void authorize(Activity activity, String[] permissions, DialogListener listener) {
    final Bundle values = nextAnswer;
    nextAnswer = null;
    if (values == null) {
      listener.onCancel();
      return;
    }
    setAccessToken(values.getString("access_token"));
    // Here an expires_in of 0 expires now; the SDK treats 0 as never expiring.
    setAccessExpires(System.currentTimeMillis() + 1000 * Long.parseLong(values.getString("expires_in")));
    listener.onComplete(values);
  }

  public String getAccessToken() {
    return accessToken;
  }

  public long getAccessExpires() {
    return accessExpires;
  }

  public void setAccessToken(String token) {
    accessToken = token;
  }

  public void setAccessExpires(long time) {
    accessExpires = time;
  }
}
