package com.g5e;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

class KDNativeFacebookDialogListener implements com.facebook.android.Facebook.DialogListener {
  final KDNativeFacebook facebook;

  KDNativeFacebookDialogListener(KDNativeFacebook f) {
    this.facebook = f;
  }

  @Override
  public void onCancel() {
    KDNativeFacebook.kdFacebookEndLogin(facebook.m_NativeHandle, false);
  }

  @Override
  public void onComplete(Bundle values) {
    SharedPreferences.Editor sp = facebook.m_Context.getSharedPreferences(
      "facebook-session", Context.MODE_PRIVATE).edit();
    sp.putString("access_token", facebook.getAccessToken());
    sp.putLong("expires_in", facebook.getAccessExpires());
    sp.commit();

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
