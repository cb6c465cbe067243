/*
 * Tests the Facebook login path. answerNextLogin gives the next login its answer. With one, the
 * login succeeds and a new KDNativeFacebook finds the saved token and expiry. With none, the
 * engine is told of a failed login and nothing is saved. Entry 1 of the engine log is read because
 * kdMainNative(context) comes first.
 */
package com.g5e;

import static org.junit.Assert.*;

import android.os.Bundle;

import org.junit.Test;

public class KDNativeFacebookTest extends EngineTest {
  @Test
  public void loginSavesTheSessionAndTellsTheEngine() {
    final Bundle answer = new Bundle();
    answer.putString("access_token", "token-1");
    // expires_in comes as a string; the restored expiry is compared with the first client's, not
    // with 3600.
    answer.putString("expires_in", "3600");
    com.facebook.android.Facebook.answerNextLogin(answer);
    final KDNativeFacebook facebook = new KDNativeFacebook(activity, 9, "app");
    facebook.login(new String[] {"email"});
    assertEquals("kdFacebookEndLogin(9, true)", log("KDEngine").get(1));

    final KDNativeFacebook restored = new KDNativeFacebook(activity, 10, "app");
    assertEquals("token-1", restored.getAccessToken());
    assertEquals(facebook.getAccessExpires(), restored.getAccessExpires());
  }

  @Test
  public void cancelledLoginSavesNothingAndTellsTheEngine() {
    new KDNativeFacebook(activity, 9, "app").login(new String[] {"email"});
    assertEquals("kdFacebookEndLogin(9, false)", log("KDEngine").get(1));
    // Nothing was saved, so the token is the null default.
    assertNull(new KDNativeFacebook(activity, 9, "app").getAccessToken());
  }
}
