/* Stand-in for GameCircle's client (the game service is not rebuilt): initialize answers ready at once. */
package com.amazon.ags.api;

import android.app.Activity;
import android.util.Log;

import com.amazon.ags.api.achievements.AchievementsClient;

import java.util.EnumSet;

public class AmazonGamesClient {
  private final AchievementsClient achievementsClient = new AchievementsClient();

  public static void initialize(Activity activity, AmazonGamesCallback callback, EnumSet<AmazonGamesFeature> features) {
    Log.i("GameCircle", "initialized with " + features);
    callback.onServiceReady(new AmazonGamesClient());
  }

  public static void release() {
    Log.i("GameCircle", "released");
  }

  public AchievementsClient getAchievementsClient() {
    return achievementsClient;
  }
}
