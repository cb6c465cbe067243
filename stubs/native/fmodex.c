/* Stand-in for FMOD's native library fmodex: empty, so that MainActivity's System.loadLibrary("fmodex") finds it. */
