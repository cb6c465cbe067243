/*
 * Takes a script's result string, stores it in the window's m_ScriptResult and wakes every thread
 * waiting on this callback, as runScript does in the tests.
 */
package com.g5e;

import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

class ScriptCallback implements ValueCallback<String> {
	final KDNativeWebWindow window;

	ScriptCallback(KDNativeWebWindow window) {
		this.window = window;
	}

	// A script's result, from evaluateJavascript or from the page as KDWebWindow.onReceiveValue.
	@Override
	@JavascriptInterface
	public synchronized void onReceiveValue(String value) {
		// Set before notifyAll and under this object's lock, so a woken waiter reads the new
		// result.
		window.m_ScriptResult = value;
		notifyAll();
	}
}
