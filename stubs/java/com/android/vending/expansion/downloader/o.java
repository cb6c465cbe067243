/* Stand-in for the expansion downloader's policy, the plug-in that ExpansionPolicy is. */
package com.android.vending.expansion.downloader;

import com.android.vending.licensing.m;

public interface o {
  /** The count of expansion files. */
  int a();

  /** The URL of file i. */
  String a(int i);

  /** Asks for the files; the answer goes to callback. */
  void a(m callback);

  /** The name of file i. */
  String b(int i);

  /** The size of file i. */
  long c(int i);
}
