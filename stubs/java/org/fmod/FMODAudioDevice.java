/* Stand-in for FMOD's audio device (the sound device is not rebuilt): it logs that it starts and stops. */
package org.fmod;

import android.util.Log;

public class FMODAudioDevice {
  public void a() {
    Log.i("FMOD", "audio device started");
  }

  public void b() {
    Log.i("FMOD", "audio device stopped");
  }
}
