/* Stand-in for GameCircle's achievements client (the game service is not rebuilt): it answers each progress
   update, with an error when the percent is out of range. */
package com.amazon.ags.api.achievements;

import com.amazon.ags.api.AGResponseHandle;

public class AchievementsClient {
  public AGResponseHandle<UpdateProgressResponse> updateProgress(String id, float percent) {
    final boolean error = percent < 0 || percent > 100;
    return new AGResponseHandle<UpdateProgressResponse>(new UpdateProgressResponse(id, percent, error));
  }
}
