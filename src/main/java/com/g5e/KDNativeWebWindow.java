/*
 * A WebView that native code drives through an int handle: it sits in an AbsoluteLayout, loads
 * URLs or inline HTML, runs scripts and reports when it is ready to show. Script results come back
 * through m_ScriptCallback, which is both the evaluateJavascript callback and the "KDWebWindow"
 * JavaScript interface. Callers wait on that object's monitor for at most two seconds and then
 * read m_ScriptResult. m_IsRealized turns true on the first real draw and, with layout and
 * visibility, decides isReadyToShow.
 */
package com.g5e;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

public class KDNativeWebWindow extends WebView implements SplashDelayer {
	protected boolean m_IsRealized;
	/**
	 * Holds 0 when off, 1 when armed by loadUrl, and after the first draw the time of that draw in
	 * milliseconds.
	 */
	protected long m_IsXPHackNeeded;
	protected int m_NativeHandle;
	protected ProgressBar m_LoadingIndicator;
	String m_ScriptResult;
	private final ValueCallback m_ScriptCallback = new ScriptCallback(this);

	public KDNativeWebWindow(Context context, int nativeHandle) {
		this(context);
		m_NativeHandle = nativeHandle;
	}

	static native void kdHandlePageFinished(int nativeHandle);

	static native void kdHandlePageStarted(int nativeHandle);

	static native void kdHandleReceivedError(int nativeHandle);

	static native boolean kdHandleUrlLoad(int nativeHandle, String url);

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private String runScriptNew(String script, boolean waitForCallback) throws InterruptedException {
		synchronized (m_ScriptCallback) {
			// Cleared before each script so a result left from an earlier script is never
			// returned. If nothing arrives within the 2000 ms wait, the caller normally gets this
			// null.
			m_ScriptResult = null;
			evaluateJavascript(script, waitForCallback ? m_ScriptCallback : null);
			if (waitForCallback)
				m_ScriptCallback.wait(2000);
		}
		return m_ScriptResult;
	}

	private String runScriptOld(String script, boolean waitForCallback) throws InterruptedException {
		final StringBuilder wrappedScript = new StringBuilder();
		wrappedScript.append("javascript:");
		if (waitForCallback)
			wrappedScript.append("try{KDWebWindow.onReceiveValue(");
		wrappedScript.append("eval('");
		// Backslashes are escaped first so the backslashes added for newline, CR and quote are not
		// doubled again. For example, it's becomes it\'s inside the single-quoted eval string.
		wrappedScript.append(script.replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r").replace("'", "\\'"));
		wrappedScript.append("')");
		if (waitForCallback)
			wrappedScript.append(");}catch(e){console.log(e);KDWebWindow.onReceiveValue(null);}");
		
		synchronized (m_ScriptCallback) {
			m_ScriptResult = null;
			super.loadUrl(wrappedScript.toString());
			if (waitForCallback)
				m_ScriptCallback.wait(2000);
		}
		return m_ScriptResult;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public KDNativeWebWindow(Context context) {
		super(context);

		setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
				LayoutParams.MATCH_PARENT, 0, 0));
		setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
			setBackgroundColor(Color.TRANSPARENT);

		WebSettings ws = getSettings();
		ws.setDomStorageEnabled(true);
		ws.setDatabasePath(context.getDatabasePath("web").getParent());
		ws.setJavaScriptEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			ws.setAllowFileAccessFromFileURLs(true);
			ws.setAllowUniversalAccessFromFileURLs(false);
		}

		if (ScreenInfo.isTablet(context)) {
			// Make the user agent claim a Xoom device.
			ws.setUserAgentString(ws.getUserAgentString().replaceFirst("\\)", " like Xoom\\)"));
		}

		setWebViewClient(new WebWindowClient(this));
		setWebChromeClient(new WebWindowChromeClient(this));
		addJavascriptInterface(m_ScriptCallback, "KDWebWindow");
	}

	@Override
	public void destroy() {
		m_NativeHandle = 0;
		if (getParent() != null)
			((ViewGroup) getParent()).removeView(this);
		m_IsRealized = false;

		super.destroy();
	}

	public boolean frameChanged(int left, int top, int width, int height) {
		final LayoutParams p = (LayoutParams)getLayoutParams();
		p.x = left;
		p.y = top;
		p.width = width;
		p.height = height;

		requestLayout();
		return false;
	}

	@Override
	public boolean isReadyToShow() {
		return !isLayoutRequested() && isShown() && m_IsRealized;
	}

	public void loadHtml(String data) {
		if (m_LoadingIndicator != null)
			m_LoadingIndicator.setVisibility(View.VISIBLE);
		// The HTML is URI-encoded before loadData, so characters such as # and % in the markup are
		// not read as URL syntax.
		loadData(Uri.encode(data), "text/html;charset=UTF-8", null);
	}

	@Override
	public void loadUrl(String url) {
		if (m_LoadingIndicator != null)
			m_LoadingIndicator.setVisibility(View.VISIBLE);
		if (url != null)
			m_IsXPHackNeeded = !m_IsRealized && 
				(url.endsWith("xpromo/main.html") || url.endsWith("xpromo/more_games.html")) ? 1 : 0;  
		super.loadUrl(url);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (m_IsXPHackNeeded != 0) {
			if (m_IsXPHackNeeded == 1) // On first onDraw, store event time
				m_IsXPHackNeeded = System.currentTimeMillis();

			// For about a second after the first draw, the frame is skipped and a redraw
			// requested, so m_IsRealized stays false and isReadyToShow reports not ready. For
			// example, the first onDraw at time T stores T; at T+400 it invalidates and returns;
			// from T+1000 it clears the value and draws normally.
			if (System.currentTimeMillis() - m_IsXPHackNeeded < 1000) {
				invalidate(); // Keep WebView updating for a while
				return;
			} else
				m_IsXPHackNeeded = 0; // Now normal onDraw behavior
		}

		m_IsRealized = true;
		super.onDraw(canvas);
	}

	public void realize(AbsoluteLayout containerLayout) {
		if (getParent() != null)
			throw new Error("Window already realized");

		containerLayout.addView(this);
		requestFocus();
	}

	public String runScript(String script,boolean waitForCallback) throws InterruptedException {
		// Only fire-and-forget scripts on KitKat and newer use evaluateJavascript; every call that
		// waits for a result goes through the javascript: URL path.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !waitForCallback)
			return runScriptNew(script, waitForCallback);
		else
			return runScriptOld(script, waitForCallback);
	}

	public boolean setLoadingIndicatorEnabled(boolean value) {
		if (value) {
			if (m_LoadingIndicator == null) {
				m_LoadingIndicator = new LoadingIndicator(getContext());
				addView(m_LoadingIndicator);
			}
		} else if (m_LoadingIndicator != null) {
			removeView(m_LoadingIndicator);
			m_LoadingIndicator = null;
		}
		return value;
	}

	public boolean setScrollingEnabled(boolean value) {
		setHorizontalScrollBarEnabled(value);
		setVerticalScrollBarEnabled(value);
		return value;
	}
}
