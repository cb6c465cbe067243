/* Stand-in for the push notification library's manager (the push service is not rebuilt): it logs what it gets. */
package com.arellomobile.android.push;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class PushManager {
  final String appId;

  public PushManager(Context context, String appId, String senderId) {
    this.appId = appId;
  }

  public void onStartup(Context context) {
    Log.i("Pushwoosh", "registered " + context.getPackageName() + " for " + appId);
  }

  public static void sendTags(Context context, Map<String, Object> tags, Object callback) {
    Log.i("Pushwoosh", "tags " + tags);
  }
}
