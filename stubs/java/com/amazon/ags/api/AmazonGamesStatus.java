/* Stand-in for GameCircle's status when the service is not ready. */
package com.amazon.ags.api;

public enum AmazonGamesStatus {
  CANNOT_INITIALIZE
}
