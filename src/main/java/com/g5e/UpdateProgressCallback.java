/*
 * Logs GameCircle's answer to an achievement progress update under "GC update": error answers at
 * error level, the rest at info.
 */
package com.g5e;

import android.util.Log;

import com.amazon.ags.api.AGResponseCallback;
import com.amazon.ags.api.achievements.UpdateProgressResponse;

class UpdateProgressCallback implements AGResponseCallback<UpdateProgressResponse> {
	@Override
	public void onComplete(UpdateProgressResponse result) {
		if (result.isError())
			Log.e("GC update", result.toString());
		else
			Log.i("GC update", result.toString());
	}
}
