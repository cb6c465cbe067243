/*
 * Sends each page console message to the log as source:line: message.
 */
package com.g5e;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

class WebWindowChromeClient extends WebChromeClient {
	WebWindowChromeClient(KDNativeWebWindow window) {
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage message) {
		Log.i("KDNativeWebWindow", message.sourceId() + ":" + message.lineNumber() + ": " + message.message());
		// Returning true tells the WebView the message is handled, so it isn't logged a second
		// time.
		return true;
	}
}
