/*
 * A progress bar that keeps the size it is given but always centres itself in its parent view.
 */
package com.g5e;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

class LoadingIndicator extends ProgressBar {
	LoadingIndicator(Context context) {
		super(context);
	}

	// Centred in the web window.
	@Override
	public void layout(int l, int t, int r, int b) {
		final View parent = (View)getParent();
		// E.g. parent 300x200 and bounds 0,0,40,40: x = (300-40)/2 = 130, y = (200-40)/2 = 80, so
		// it is laid out at 130,80,170,120.
		final int x = (parent.getWidth() - (r - l)) / 2, y = (parent.getHeight() - (b - t)) / 2;
		super.layout(x, y, x + r - l, y + b - t);
	}
}
