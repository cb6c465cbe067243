/* Stand-in for GameCircle's answer to an achievement's progress update. */
package com.amazon.ags.api.achievements;

public class UpdateProgressResponse {
  private final String id;
  private final float percent;
  private final boolean error;

  UpdateProgressResponse(String id, float percent, boolean error) {
    this.id = id;
    this.percent = percent;
    this.error = error;
  }

  public boolean isError() {
    return error;
  }

  @Override
  public String toString() {
    return (error ? "progress out of range: " : "progress: ") + id + " " + percent;
  }
}
