/* Stand-in for the licensing library's policy callback. */
package com.android.vending.licensing;

public interface m {
  /** Allow. */
  void a(int reason);

  /** Don't allow. */
  void b(int reason);

  /** Application error. */
  void c(int errorCode);
}
