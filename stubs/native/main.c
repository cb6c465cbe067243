/* Stand-in for the game's native engine (library "main"): each native logs its call and arguments
   through android.util.Log with the tag KDEngine, and answers as an engine that takes every event. */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *format, ...) {
  char message[1024];
  va_list args;
  va_start(args, format);
  vsnprintf(message, sizeof message, format, args);
  va_end(args);
  jclass log = (*env)->FindClass(env, "android/util/Log");
  jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
  (*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "KDEngine"), (*env)->NewStringUTF(env, message));
}

#define NATIVE(type, cls, name) JNIEXPORT type JNICALL Java_com_g5e_##cls##_##name

NATIVE(void, KDNativeActivity, kdMainNative)(JNIEnv *env, jclass c, jobject context) {
  say(env, "kdMainNative(%s)", context ? "context" : "null");
}

NATIVE(jboolean, KDNativeWindow, kdHandleCharEventNative)(JNIEnv *env, jclass c, jint handle, jint unicode) {
  say(env, "kdHandleCharEventNative(%d, %d)", handle, unicode);
  return JNI_TRUE;
}

NATIVE(jboolean, KDNativeWindow, kdHandleKeyEventNative)(JNIEnv *env, jclass c, jint handle, jint type, jint key) {
  say(env, "kdHandleKeyEventNative(%d, %d, %d)", handle, type, key);
  return JNI_TRUE;
}

NATIVE(jboolean, KDNativeWindow, kdHandlePointerEventNative)(JNIEnv *env, jclass c, jint handle, jint id, jint type, jfloat x, jfloat y) {
  say(env, "kdHandlePointerEventNative(%d, %d, %d, %g, %g)", handle, id, type, x, y);
  return JNI_TRUE;
}

NATIVE(void, KDNativeWindow, kdHandleSurfaceDestroyedNative)(JNIEnv *env, jclass c, jint handle) {
  say(env, "kdHandleSurfaceDestroyedNative(%d)", handle);
}

NATIVE(jint, KDNativeWindow, kdGetSwapCountNative)(JNIEnv *env, jclass c, jint handle) {
  say(env, "kdGetSwapCountNative(%d)", handle);
  return 1;
}

NATIVE(void, KDNativeWebWindow, kdHandlePageStarted)(JNIEnv *env, jclass c, jint handle) {
  say(env, "kdHandlePageStarted(%d)", handle);
}

NATIVE(void, KDNativeWebWindow, kdHandlePageFinished)(JNIEnv *env, jclass c, jint handle) {
  say(env, "kdHandlePageFinished(%d)", handle);
}

NATIVE(void, KDNativeWebWindow, kdHandleReceivedError)(JNIEnv *env, jclass c, jint handle) {
  say(env, "kdHandleReceivedError(%d)", handle);
}

NATIVE(jboolean, KDNativeWebWindow, kdHandleUrlLoad)(JNIEnv *env, jclass c, jint handle, jstring url) {
  const char *chars = (*env)->GetStringUTFChars(env, url, NULL);
  say(env, "kdHandleUrlLoad(%d, %s)", handle, chars);
  (*env)->ReleaseStringUTFChars(env, url, chars);
  return JNI_FALSE;
}

NATIVE(void, KDNativeFacebook, kdFacebookEndLogin)(JNIEnv *env, jclass c, jint handle, jboolean success) {
  say(env, "kdFacebookEndLogin(%d, %s)", handle, success ? "true" : "false");
}
