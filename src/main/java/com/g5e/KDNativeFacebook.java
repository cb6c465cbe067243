/*
 * A Facebook client for the engine. Construction restores the session saved in the private
 * "facebook-session" preferences. login() authorizes through the activity with a listener that
 * reports the end of login to the engine under m_NativeHandle, through kdFacebookEndLogin.
 */
package com.g5e;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class KDNativeFacebook extends com.facebook.android.Facebook {
  final Context m_Context;
  final int m_NativeHandle;

  static native void kdFacebookEndLogin(int nativeHandle, boolean success);

  public KDNativeFacebook(Context context, int nativeHandle, String appId) {
    super(appId);
    m_Context = context;
    m_NativeHandle = nativeHandle;

    // The session that KDNativeFacebookDialogListener saved.
    final SharedPreferences sp = context.getSharedPreferences("facebook-session", Context.MODE_PRIVATE);
    // A missing entry gives a null token and an expiry of 0, so nothing saved means no session.
    setAccessToken(sp.getString("access_token", null));
    setAccessExpires(sp.getLong("expires_in", 0));
  }

  public void login(String[] permissions) {
    // m_Context must be an Activity here, or the cast throws ClassCastException.
    authorize((Activity)m_Context, permissions, new KDNativeFacebookDialogListener(this));
  }
}
