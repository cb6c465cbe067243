/*
 * Passes the WebView's page events to the engine under the window's native handle: page start,
 * page finish, load errors and each navigation. Page finish also hides the loading indicator, when
 * the window has one, before the engine hears of it.
 */
package com.g5e;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebWindowClient extends WebViewClient {
	final KDNativeWebWindow window;

	WebWindowClient(KDNativeWebWindow window) {
		this.window = window;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		KDNativeWebWindow.kdHandlePageStarted(window.m_NativeHandle);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (window.m_LoadingIndicator != null)
			window.m_LoadingIndicator.setVisibility(View.GONE);
		KDNativeWebWindow.kdHandlePageFinished(window.m_NativeHandle);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// Only the fact of an error reaches the engine; the code, description and URL are not
		// passed.
		KDNativeWebWindow.kdHandleReceivedError(window.m_NativeHandle);
	}

	// The engine may take the URL itself; else the WebView loads it.
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return KDNativeWebWindow.kdHandleUrlLoad(window.m_NativeHandle, url);
	}
}
