/* Stand-in for GameCircle's achievements client: it keeps each achievement's progress here. */
package com.amazon.ags.api.achievements;

import com.amazon.ags.api.AGResponseHandle;

import java.util.HashMap;
import java.util.Map;

public class AchievementsClient {
  private final Map<String, Float> progress = new HashMap<String, Float>();

  public AGResponseHandle<UpdateProgressResponse> updateProgress(String id, float percent) {
    final boolean error = percent < 0 || percent > 100;
    if (!error)
      progress.put(id, percent);
    return new AGResponseHandle<UpdateProgressResponse>(new UpdateProgressResponse(id, percent, error));
  }
}
