/* The cremeAudio library: sounds prepared in temporary files and played on the speaker. */
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include "creme_AudioPlayer.h"
#include "device.h"

/* A prepared file (id 0) or a play. */
struct sound {
  int id;
  char *file;
  int loop;
  long long end;
  struct sound *next;
};

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static struct sound *prepared, *plays;
static int lastPlay;

static struct sound **find(struct sound **list, int id, const char *file) {
  while (*list && ((*list)->id != id || (file && strcmp((*list)->file, file))))
    list = &(*list)->next;
  return list;
}

static void add(struct sound **list, int id, const char *file, int loop, long long end) {
  struct sound *s = malloc(sizeof *s);
  s->id = id;
  s->file = strdup(file);
  s->loop = loop;
  s->end = end;
  pthread_mutex_lock(&lock);
  s->next = *list;
  *list = s;
  pthread_mutex_unlock(&lock);
}

static void drop(struct sound **at) {
  struct sound *s = *at;
  *at = s->next;
  free(s->file);
  free(s);
}

/* The length of a WAV file in milliseconds, or -1 when it is no WAV. */
static int wavLength(const char *file) {
  unsigned char head[12], chunk[8], fmt[12];
  unsigned int size, rate = 0;
  FILE *f = fopen(file, "rb");
  if (!f || fread(head, 1, 12, f) != 12 || memcmp(head, "RIFF", 4) || memcmp(head + 8, "WAVE", 4)) {
    if (f)
      fclose(f);
    return -1;
  }
  while (fread(chunk, 1, 8, f) == 8) {
    size = chunk[4] | chunk[5] << 8 | chunk[6] << 16 | (unsigned int) chunk[7] << 24;
    if (!memcmp(chunk, "data", 4) && rate) {
      fclose(f);
      return (int) (size * 1000ULL / rate);
    }
    if (!memcmp(chunk, "fmt ", 4) && size >= 12 && fread(fmt, 1, 12, f) == 12) {
      rate = fmt[8] | fmt[9] << 8 | fmt[10] << 16 | (unsigned int) fmt[11] << 24;
      size -= 12;
    }
    fseek(f, size + (size & 1), SEEK_CUR);
  }
  fclose(f);
  return -1;
}

JNIEXPORT void JNICALL Java_creme_AudioPlayer_nInit(JNIEnv *env, jclass cls) {
}

JNIEXPORT jstring JNICALL Java_creme_AudioPlayer_nPrepare(JNIEnv *env, jobject self, jbyteArray buffer) {
  char file[] = "/tmp/cremeAudioXXXXXX";
  jsize length = (*env)->GetArrayLength(env, buffer);
  jbyte *data = (*env)->GetByteArrayElements(env, buffer, NULL);
  int fd = mkstemp(file), written = fd < 0 ? -1 : write(fd, data, length);
  (*env)->ReleaseByteArrayElements(env, buffer, data, JNI_ABORT);
  if (fd >= 0)
    close(fd);
  if (written != length)
    return NULL;
  add(&prepared, 0, file, 0, 0);
  return (*env)->NewStringUTF(env, file);
}

JNIEXPORT void JNICALL Java_creme_AudioPlayer_nUnPrepare(JNIEnv *env, jobject self, jstring key) {
  const char *file;
  struct sound **at;
  if (!key)
    return;
  file = (*env)->GetStringUTFChars(env, key, NULL);
  pthread_mutex_lock(&lock);
  at = find(&prepared, 0, file);
  if (*at) {
    unlink(file);
    drop(at);
  }
  pthread_mutex_unlock(&lock);
  (*env)->ReleaseStringUTFChars(env, key, file);
}

JNIEXPORT jint JNICALL Java_creme_AudioPlayer_nPlay(JNIEnv *env, jobject self, jstring key, jboolean loop) {
  const char *file = (*env)->GetStringUTFChars(env, key, NULL);
  int id = 0, length = wavLength(file);
  if (length >= 0) {
    pthread_mutex_lock(&lock);
    id = ++lastPlay;
    pthread_mutex_unlock(&lock);
    add(&plays, id, file, loop, dev_ms() + length);
    dev_play(file, 0, length, loop);
  }
  (*env)->ReleaseStringUTFChars(env, key, file);
  return id;
}

JNIEXPORT void JNICALL Java_creme_AudioPlayer_nStop(JNIEnv *env, jobject self, jint id) {
  struct sound **at;
  pthread_mutex_lock(&lock);
  at = find(&plays, id, NULL);
  if (*at) {
    if ((*at)->loop || dev_ms() < (*at)->end)
      dev_stop((*at)->file);
    drop(at);
  }
  pthread_mutex_unlock(&lock);
}

JNIEXPORT jboolean JNICALL Java_creme_AudioPlayer_nFlush(JNIEnv *env, jobject self, jint id) {
  struct sound **at;
  int over;
  pthread_mutex_lock(&lock);
  at = find(&plays, id, NULL);
  over = !*at || (!(*at)->loop && dev_ms() >= (*at)->end);
  if (*at && over)
    drop(at);
  pthread_mutex_unlock(&lock);
  return over;
}
