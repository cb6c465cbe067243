/*
 * KDNativeActivity's check asks only the delayer on top of its stack.
 */
package com.g5e;

/** A view that can hold back the splash until it is ready to show. */
interface SplashDelayer {
  boolean isReadyToShow();
}
