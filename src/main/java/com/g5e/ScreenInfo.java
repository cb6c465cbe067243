/*
 * Two screen queries: the display's full size in pixels, and whether the screen is at least large.
 */
package com.g5e;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

class ScreenInfo {
  static DisplayMetrics getRealMetrics(Activity activity) {
    final DisplayMetrics dm = new DisplayMetrics();
    // getRealMetrics counts the whole display, including the area the system bars take, unlike
    // getMetrics.
    activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
    return dm;
  }

  // A large-screen device: a tablet.
  static boolean isTablet(Context context) {
    // Only the size bits are compared, so both LARGE and XLARGE pass, while SMALL, NORMAL and
    // UNDEFINED don't.
    return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
      >= Configuration.SCREENLAYOUT_SIZE_LARGE;
  }
}
