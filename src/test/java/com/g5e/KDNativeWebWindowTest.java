/*
 * Tests the web window shown over the game. The first test goes through realize, the frame,
 * scrolling, the loading indicator, the view clients, console logging, scripts on both paths and
 * destroy, and checks the engine's log last. The second checks that a back key given to the root
 * layout reaches the focused game window, not the web window.
 */
package com.g5e;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class KDNativeWebWindowTest extends EngineTest {
  @Test
  public void webWindowShowsPagesOverTheGame() throws Exception {
    final List<String> layoutEvents = new ArrayList<String>();
    final KDNativeContext context = new KDNativeContext(activity);
    context.onMainLayoutAdded = () -> layoutEvents.add("added");
    context.onMainLayoutRemoved = () -> layoutEvents.add("removed");
    final KDNativeRootLayout root = new KDNativeRootLayout(context, activity);
    final KDNativeWebWindow web = new KDNativeWebWindow(activity, 8);
    // Realizing attaches the root layout to the content view and pushes it on splashDelayers.
    web.realize(root);
    assertSame(activity.findViewById(android.R.id.content), root.getParent());
    assertSame(root, activity.splashDelayers.peek());
    // A second realize throws an Error.
    assertThrows(Error.class, () -> web.realize(root));
    assertFalse(web.getSettings().getAllowUniversalAccessFromFileURLs());

    // The frame becomes AbsoluteLayout params: x 10, y 20, width 300, height 200.
    web.frameChanged(10, 20, 300, 200);
    final AbsoluteLayout.LayoutParams frame = (AbsoluteLayout.LayoutParams)web.getLayoutParams();
    assertEquals(Arrays.asList(10, 20, 300, 200), Arrays.asList(frame.x, frame.y, frame.width, frame.height));
    web.setScrollingEnabled(false);
    assertFalse(web.isVerticalScrollBarEnabled());

    // The browser's part: it tells the clients what the page does.
    web.setLoadingIndicatorEnabled(true);
    web.loadUrl("http://files.example/page.html");
    // loadUrl shows the indicator, and page finish hides it below.
    assertEquals(View.VISIBLE, web.m_LoadingIndicator.getVisibility());
    // No page actually runs, so the test calls the clients as the browser would.
    final WebViewClient client = shadowOf(web).getWebViewClient();
    client.onPageStarted(web, "http://files.example/page.html", null);
    // false means the engine didn't take the URL, so the WebView would load it.
    assertFalse(client.shouldOverrideUrlLoading(web, "http://files.example/next.html"));
    // The error code -2 and its text don't reach the log entry: only the handle does.
    client.onReceivedError(web, -2, "host lookup", "http://files.example/next.html");
    client.onPageFinished(web, "http://files.example/page.html");
    assertEquals(View.GONE, web.m_LoadingIndicator.getVisibility());
    shadowOf(web).getWebChromeClient().onConsoleMessage(
      new ConsoleMessage("ReferenceError: x", "page.html", 3, ConsoleMessage.MessageLevel.ERROR));
    assertEquals("page.html:3: ReferenceError: x", log("KDNativeWebWindow").get(0));

    // With false the script goes to evaluateJavascript as it stands.
    web.runScript("go()", false);
    assertEquals("go()", shadowOf(web).getLastEvaluatedJavascript());
    // Plays the page's part: once runScript has loaded its javascript: URL, this answers through
    // the KDWebWindow interface, waking runScript's wait.
    new Thread(() -> {
      while (!shadowOf(web).getLastLoadedUrl().startsWith("javascript:"))
        Thread.yield();
      ((ScriptCallback)shadowOf(web).getJavascriptInterface("KDWebWindow")).onReceiveValue("2");
    }).start();
    // On the old path the script stands in a quoted string: its backslashes and line breaks must stay.
    assertEquals("2", web.runScript("'\\\\' // one backslash\n+1", true));
    // Each quote becomes \', each backslash \\ and the line break \n, so the script '\\' // one
    // backslash, a line break and +1 is sent as eval('\'\\\\\' // one backslash\n+1') inside a
    // try.
    assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(
      "javascript:try{KDWebWindow.onReceiveValue(eval('\\'\\\\\\\\\\' // one backslash\\n+1'));"));
    // No thread answers this time, so runScript gives up and returns null.
    assertNull(web.runScript("1+1", true));

    web.destroy();
    // destroy detaches the root layout and takes it off splashDelayers.
    assertNull(root.getParent());
    assertFalse(activity.splashDelayers.contains(root));
    // After the looper has been idled, each layout callback has run once: added, then removed.
    idle(0);
    assertEquals(Arrays.asList("added", "removed"), layoutEvents);
    // The engine saw each client call under handle 8, in the order the test made them.
    assertEquals(Arrays.asList("kdMainNative(context)", "kdHandlePageStarted(8)",
      "kdHandleUrlLoad(8, http://files.example/next.html)", "kdHandleReceivedError(8)", "kdHandlePageFinished(8)"),
      log("KDEngine"));
  }

  @Test
  public void systemKeyOnTheOverlayReachesTheGameWindow() {
    final KDNativeWindow game = new KDNativeWindow(activity, 7);
    game.realize();
    // Robolectric's activity tells only the focus that the host sets.
    shadowOf(activity).setCurrentFocus(game);
    final KDNativeRootLayout root = new KDNativeRootLayout(new KDNativeContext(activity), activity);
    new KDNativeWebWindow(activity, 8).realize(root);
    // The root layout passes the back key on to the focused window: the log shows handle 7, the
    // game window, with action 0 (down) and key code 4 (KEYCODE_BACK).
    assertTrue(root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    assertEquals("kdHandleKeyEventNative(7, 0, 4)", log("KDEngine").get(1));
  }
}
