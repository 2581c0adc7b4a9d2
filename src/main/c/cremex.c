/* The cremex library: hot keys, power, connections, tap-and-hold and the MP3 player. */
#include <pthread.h>
#include <stdlib.h>
#include <string.h>
#include <mpg123.h>
#include "creme_AWT.h"
#include "creme_HotKey.h"
#include "creme_MP3Player.h"
#include "creme_Net.h"
#include "creme_NativeNet.h"
#include "creme_Power.h"
#include "device.h"

#define KEYS (creme_HotKey_APP6_KEY - creme_HotKey_APP1_KEY + 1)
#define MAX_CONNECTIONS 16

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

/* Hot keys: one listener a key, notified from a thread that waits for the device's presses. */

static JavaVM *vm;
static jclass hotKey;
static jmethodID keyNotify;
static jobject listeners[KEYS];

/* The listener slot of an application key, or NULL for another key. */
static jobject *slot(jint key) {
  return key >= creme_HotKey_APP1_KEY && key <= creme_HotKey_APP6_KEY ? &listeners[key - creme_HotKey_APP1_KEY] : NULL;
}

static void *keyThread(void *unused) {
  JNIEnv *env;
  (*vm)->AttachCurrentThreadAsDaemon(vm, (void **) &env, NULL);
  for (;;) {
    int key = dev_key();
    jobject *at = slot(key), listener = NULL;
    pthread_mutex_lock(&lock);
    if (at && *at)
      listener = (*env)->NewLocalRef(env, *at);
    pthread_mutex_unlock(&lock);
    if (!listener)
      continue;
    (*env)->CallStaticVoidMethod(env, hotKey, keyNotify, listener, key);
    if ((*env)->ExceptionCheck(env))
      (*env)->ExceptionDescribe(env);
    (*env)->DeleteLocalRef(env, listener);
  }
  return NULL;
}

JNIEXPORT void JNICALL Java_creme_HotKey_nInit(JNIEnv *env, jclass cls) {
  pthread_t thread;
  (*env)->GetJavaVM(env, &vm);
  hotKey = (*env)->NewGlobalRef(env, cls);
  keyNotify = (*env)->GetStaticMethodID(env, cls, "keyNotify", "(Lcreme/HotKeyListener;I)V");
  dev_keys_open();
  pthread_create(&thread, NULL, keyThread, NULL);
  pthread_detach(thread);
}

static void throwHotKey(JNIEnv *env, const char *message) {
  (*env)->ThrowNew(env, (*env)->FindClass(env, "creme/HotKeyException"), message);
}

JNIEXPORT void JNICALL Java_creme_HotKey_registerAppKey(JNIEnv *env, jclass cls, jint key, jobject listener) {
  jobject *at = slot(key);
  int taken;
  if (!at) {
    throwHotKey(env, "not an application key");
    return;
  }
  pthread_mutex_lock(&lock);
  taken = *at != NULL;
  if (!taken)
    *at = (*env)->NewGlobalRef(env, listener);
  pthread_mutex_unlock(&lock);
  if (taken)
    throwHotKey(env, "key already registered");
}

JNIEXPORT void JNICALL Java_creme_HotKey_unregisterAppKey(JNIEnv *env, jclass cls, jint key) {
  jobject *at = slot(key), listener = NULL;
  pthread_mutex_lock(&lock);
  if (at) {
    listener = *at;
    *at = NULL;
  }
  pthread_mutex_unlock(&lock);
  if (listener)
    (*env)->DeleteGlobalRef(env, listener);
  else
    throwHotKey(env, "key not registered");
}

/* Power: the device's power line, mapped onto Power's codes. */

JNIEXPORT void JNICALL Java_creme_Power_nInit(JNIEnv *env, jclass cls) {
}

static jint powerOf(int i) {
  int p[5];
  dev_power(p);
  return p[i];
}

static jint batteryStatus(int flag) {
  if (flag == 255)
    return creme_Power_UNKNOWN;
  if (flag & 8)
    return creme_Power_BATTERY_CHARGING;
  if (flag & 4)
    return creme_Power_BATTERY_CRITICAL;
  if (flag & 2)
    return creme_Power_BATTERY_LOW;
  if (flag & 1)
    return creme_Power_BATTERY_HIGH;
  return flag & 128 ? creme_Power_NO_BATTERY : creme_Power_UNKNOWN;
}

JNIEXPORT jint JNICALL Java_creme_Power_getACstatus(JNIEnv *env, jclass cls) {
  int ac = powerOf(0);
  return ac == 1 ? creme_Power_AC_ONLINE : ac == 0 ? creme_Power_AC_OFFLINE : creme_Power_UNKNOWN;
}

JNIEXPORT jint JNICALL Java_creme_Power_getBatteryStatus(JNIEnv *env, jclass cls) {
  return batteryStatus(powerOf(1));
}

JNIEXPORT jint JNICALL Java_creme_Power_getBatteryPercent(JNIEnv *env, jclass cls) {
  return powerOf(2);
}

JNIEXPORT jint JNICALL Java_creme_Power_getBackupBatteryStatus(JNIEnv *env, jclass cls) {
  return batteryStatus(powerOf(3));
}

JNIEXPORT jint JNICALL Java_creme_Power_getBackupBatteryPercent(JNIEnv *env, jclass cls) {
  return powerOf(4);
}

/* Tap-and-hold. */

JNIEXPORT void JNICALL Java_creme_AWT_setTapAndHold(JNIEnv *env, jclass cls, jboolean enable, jint type) {
  dev_tap_and_hold(enable, type == creme_AWT_TAP_AND_HOLD_LONG_DELAY);
}

/* Connections: a handle is the open connection's slot + 1. */

static jint connectTimeout;
static char connections[MAX_CONNECTIONS][64];
static int connected[MAX_CONNECTIONS];

JNIEXPORT jint JNICALL Java_creme_Net_getConnectTimeout(JNIEnv *env, jclass cls) {
  return connectTimeout;
}

JNIEXPORT void JNICALL Java_creme_Net_setConnectTimeout(JNIEnv *env, jclass cls, jint timeout) {
  connectTimeout = timeout;
}

JNIEXPORT jobjectArray JNICALL Java_creme_NativeNet_getNativeConnections(JNIEnv *env, jclass cls) {
  char name[MAX_CONNECTIONS][64];
  int i, n = dev_connections(name, MAX_CONNECTIONS);
  jobjectArray list;
  if (n < 0)
    return NULL;
  list = (*env)->NewObjectArray(env, n, (*env)->FindClass(env, "java/lang/String"), NULL);
  for (i = 0; i < n; i++)
    (*env)->SetObjectArrayElement(env, list, i, (*env)->NewStringUTF(env, name[i]));
  return list;
}

JNIEXPORT jint JNICALL Java_creme_NativeNet_openConnection(JNIEnv *env, jclass cls, jint conn, jint timeout) {
  char name[MAX_CONNECTIONS][64];
  int i, handle = 0;
  if (conn < 0 || conn >= dev_connections(name, MAX_CONNECTIONS))
    return 0;
  pthread_mutex_lock(&lock);
  for (i = 0; i < MAX_CONNECTIONS && connected[i]; i++)
    ;
  if (i < MAX_CONNECTIONS && dev_dial(name[conn], timeout)) {
    connected[i] = 1;
    strcpy(connections[i], name[conn]);
    handle = i + 1;
  }
  pthread_mutex_unlock(&lock);
  return handle;
}

/* With the lock held: whether a handle names an open connection. */
static int isOpen(jint handle) {
  return handle > 0 && handle <= MAX_CONNECTIONS && connected[handle - 1];
}

JNIEXPORT jboolean JNICALL Java_creme_NativeNet_closeConnection(JNIEnv *env, jclass cls, jint handle) {
  int open;
  pthread_mutex_lock(&lock);
  open = isOpen(handle);
  if (open) {
    connected[handle - 1] = 0;
    dev_hangup(connections[handle - 1]);
  }
  pthread_mutex_unlock(&lock);
  return open;
}

JNIEXPORT jboolean JNICALL Java_creme_NativeNet_getConnectionStatus(JNIEnv *env, jclass cls, jint handle) {
  int open;
  pthread_mutex_lock(&lock);
  open = isOpen(handle);
  pthread_mutex_unlock(&lock);
  return open;
}

/* MP3 player: the stream's facts from libmpg123; the play is timed on the device's clock. */

struct mp3 {
  int handle;
  char *file;
  int state, duration, end;
  int position;         /* while playing, the position at start */
  long long start;
  struct mp3 *next;
};

static struct mp3 *players;
static int lastPlayer;

static int positionOf(struct mp3 *p) {
  return p->state == creme_MP3Player_PLAYING ? p->position + (int) (dev_ms() - p->start) : p->position;
}

/* Locks and finds the player of a handle, its state brought up to now; the caller unlocks. */
static struct mp3 *player(jint handle) {
  struct mp3 *p;
  pthread_mutex_lock(&lock);
  for (p = players; p && p->handle != handle; p = p->next)
    ;
  if (p && p->state == creme_MP3Player_PLAYING && positionOf(p) >= p->end) {
    p->state = creme_MP3Player_STOPPED;
    p->position = 0;
  }
  return p;
}

static void playFrom(struct mp3 *p, int position) {
  p->state = creme_MP3Player_PLAYING;
  p->position = position;
  p->start = dev_ms();
  dev_play(p->file, position, p->end - position, 0);
}

JNIEXPORT void JNICALL Java_creme_MP3Player_nInit(JNIEnv *env, jclass cls) {
  mpg123_init();
}

JNIEXPORT jint JNICALL Java_creme_MP3Player_nOpen(JNIEnv *env, jobject self, jstring filename) {
  const char *file = (*env)->GetStringUTFChars(env, filename, NULL);
  mpg123_handle *stream = mpg123_new(NULL, NULL);
  struct mpg123_frameinfo info;
  long rate;
  int channels, encoding, opened;
  off_t samples;
  struct mp3 *p;
  jclass mp3Info;
  mpg123_param(stream, MPG123_ADD_FLAGS, MPG123_QUIET, 0);
  opened = mpg123_open(stream, file) == MPG123_OK && mpg123_getformat(stream, &rate, &channels, &encoding) == MPG123_OK
      && mpg123_info(stream, &info) == MPG123_OK && mpg123_scan(stream) == MPG123_OK
      && (samples = mpg123_length(stream)) > 0;
  mpg123_delete(stream);
  if (!opened) {
    (*env)->ReleaseStringUTFChars(env, filename, file);
    return 0;
  }
  p = calloc(1, sizeof *p);
  p->file = strdup(file);
  (*env)->ReleaseStringUTFChars(env, filename, file);
  p->duration = p->end = (int) (samples * 1000 / rate);
  p->state = creme_MP3Player_OPENED;
  mp3Info = (*env)->FindClass(env, "creme/MP3Info");
  (*env)->SetObjectField(env, self, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, self), "info", "Lcreme/MP3Info;"),
      (*env)->NewObject(env, mp3Info, (*env)->GetMethodID(env, mp3Info, "<init>", "(Ljava/lang/String;II)V"),
          filename, p->duration, info.bitrate));
  pthread_mutex_lock(&lock);
  p->handle = ++lastPlayer;
  p->next = players;
  players = p;
  pthread_mutex_unlock(&lock);
  return p->handle;
}

JNIEXPORT void JNICALL Java_creme_MP3Player_nClose(JNIEnv *env, jobject self, jint handle) {
  struct mp3 **at, *p = player(handle);
  if (p) {
    if (p->state == creme_MP3Player_PLAYING)
      dev_stop(p->file);
    for (at = &players; *at != p; at = &(*at)->next)
      ;
    *at = p->next;
    free(p->file);
    free(p);
  }
  pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_creme_MP3Player_nPlay(JNIEnv *env, jobject self, jint handle, jint start, jint end) {
  struct mp3 *p = player(handle);
  if (p) {
    p->end = end <= 0 || end > p->duration ? p->duration : end;
    playFrom(p, start);
  }
  pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_creme_MP3Player_nStop(JNIEnv *env, jobject self, jint handle) {
  struct mp3 *p = player(handle);
  if (p) {
    if (p->state == creme_MP3Player_PLAYING || p->state == creme_MP3Player_PAUSED)
      dev_stop(p->file);
    p->state = creme_MP3Player_STOPPED;
    p->position = 0;
  }
  pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_creme_MP3Player_nPause(JNIEnv *env, jobject self, jint handle) {
  struct mp3 *p = player(handle);
  if (p && p->state == creme_MP3Player_PLAYING) {
    p->position = positionOf(p);
    p->state = creme_MP3Player_PAUSED;
    dev_stop(p->file);
  }
  pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_creme_MP3Player_nResume(JNIEnv *env, jobject self, jint handle) {
  struct mp3 *p = player(handle);
  if (p && p->state == creme_MP3Player_PAUSED)
    playFrom(p, p->position);
  pthread_mutex_unlock(&lock);
}

JNIEXPORT jint JNICALL Java_creme_MP3Player_nGetState(JNIEnv *env, jobject self, jint handle) {
  struct mp3 *p = player(handle);
  jint state = p ? p->state : creme_MP3Player_ERROR;
  pthread_mutex_unlock(&lock);
  return state;
}

JNIEXPORT jint JNICALL Java_creme_MP3Player_nGetPosition(JNIEnv *env, jobject self, jint handle) {
  struct mp3 *p = player(handle);
  jint position = p ? positionOf(p) : -1;
  pthread_mutex_unlock(&lock);
  return position;
}

JNIEXPORT void JNICALL Java_creme_MP3Player_nSetPosition(JNIEnv *env, jobject self, jint handle, jint position) {
  struct mp3 *p = player(handle);
  if (p && p->state == creme_MP3Player_PLAYING)
    playFrom(p, position);
  else if (p)
    p->position = position;
  pthread_mutex_unlock(&lock);
}
