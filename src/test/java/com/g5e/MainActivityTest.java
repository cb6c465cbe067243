/*
 * Tests MainActivity through the logs its services write. Start-up shows the splash, starts the
 * engine first, starts audio and registers for push, and a GameCircle client is held only while
 * the game is resumed. Destroy stops audio. sendTag and gcUpdateProgress are checked through the
 * same logs.
 */
package com.g5e;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends EngineTest {
  @Test
  public void startsTheGameAndItsServices() {
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    assertEquals("kdMainNative(context)", log("KDEngine").get(0));
    assertEquals("audio device started", log("FMOD").get(0));
    assertEquals("registered com.g5e for PUSHWOOSH_APP_ID", log("Pushwoosh").get(0));
    assertNotNull(MainActivity.amazonGamesClient);

    controller.pause();
    assertNull(MainActivity.amazonGamesClient);
    // Entry 0 is GameCircle's initialize line, so the release comes second.
    assertEquals("released", log("GameCircle").get(1));
    controller.stop().destroy();
    assertEquals("audio device stopped", log("FMOD").get(1));
  }

  @Test
  public void sendTagHandsThePushServiceTheTag() {
    MainActivity.sendTag("level", 3);
    // The tag goes out as a one-entry map, level=3.
    assertEquals("tags {level=3}", log("Pushwoosh").get(1));
  }

  @Test
  public void achievementProgressReachesGameCircleWhileTheGameIsResumed() {
    MainActivity.gcUpdateProgress("ACH_1");
    controller.pause();
    MainActivity.gcUpdateProgress("ACH_2");
    controller.resume();
    MainActivity.gcUpdateProgress("ACH_3");
    // The id is logged on every call, but a progress answer at 100 percent only while a client is
    // held, so ACH_2, sent while paused, has none.
    assertEquals(Arrays.asList("ACH_1", "progress: ACH_1 100.0", "ACH_2", "ACH_3", "progress: ACH_3 100.0"),
      log("GC update"));
  }
}
