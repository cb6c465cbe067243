/* Stand-in for the expansion downloader's helpers: the name of an expansion file. */
package com.android.vending.expansion.downloader;

import android.content.Context;

public class l {
  public static String a(Context c, boolean mainFile, int versionCode) {
    return (mainFile ? "main." : "patch.") + versionCode + "." + c.getPackageName() + ".obb";
  }
}
