/*
 * Turns the outcome of a login dialog into one native end-of-login call on the owning
 * KDNativeFacebook's handle: true on success, false on cancel and on both kinds of error. On
 * success it first saves the access token and its expiry to private preferences under
 * "facebook-session". The saved session therefore exists before native code is told the login
 * finished.
 */
package com.g5e;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

class KDNativeFacebookDialogListener implements com.facebook.android.Facebook.DialogListener {
  final KDNativeFacebook facebook;

  KDNativeFacebookDialogListener(KDNativeFacebook facebook) {
    this.facebook = facebook;
  }

  @Override
  public void onCancel() {
    KDNativeFacebook.kdFacebookEndLogin(facebook.m_NativeHandle, false);
  }

  @Override
  public void onComplete(Bundle values) {
    SharedPreferences.Editor editor = facebook.m_Context.getSharedPreferences(
      "facebook-session", Context.MODE_PRIVATE).edit();
    editor.putString("access_token", facebook.getAccessToken());
    editor.putLong("expires_in", facebook.getAccessExpires());
    editor.commit();

    KDNativeFacebook.kdFacebookEndLogin(facebook.m_NativeHandle, true);
  }

  @Override
  public void onError(com.facebook.android.DialogError e) {
    KDNativeFacebook.kdFacebookEndLogin(facebook.m_NativeHandle, false);
  }

  @Override
  public void onFacebookError(com.facebook.android.FacebookError e) {
    KDNativeFacebook.kdFacebookEndLogin(facebook.m_NativeHandle, false);
  }
}
