/* Stand-in for the push notification library's manager (the push service is not rebuilt): it logs what it gets. */
package com.arellomobile.android.push;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class e_2 {
  final String appId;

  public e_2(Context context, String appId, String senderId) {
    this.appId = appId;
  }

  public void a(Context context) {
    Log.i("Pushwoosh", "registered " + context.getPackageName() + " for " + appId);
  }

  public static void a(Context context, Map<String, Object> tags, Object callback) {
    Log.i("Pushwoosh", "tags " + tags);
  }
}
