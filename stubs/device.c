/* Stand-in for the handheld's hardware: plain files in the folder named by CREME_DEVICE. */
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <unistd.h>
#include "device.h"

static FILE *keys;

static FILE *dev_open(const char *name, const char *mode) {
  char path[4096];
  const char *dir = getenv("CREME_DEVICE");
  if (!dir)
    return NULL;
  snprintf(path, sizeof path, "%s/%s", dir, name);
  return fopen(path, mode);
}

static int dev_log(const char *format, ...) {
  va_list args;
  FILE *f = dev_open("log", "a");
  if (!f)
    return 0;
  va_start(args, format);
  vfprintf(f, format, args);
  va_end(args);
  fputc('\n', f);
  fclose(f);
  return 1;
}

long long dev_ms(void) {
  struct timespec t;
  clock_gettime(CLOCK_MONOTONIC, &t);
  return t.tv_sec * 1000LL + t.tv_nsec / 1000000;
}

void dev_power(int p[5]) {
  FILE *f = dev_open("power", "r");
  if (!f || fscanf(f, "%d %d %d %d %d", &p[0], &p[1], &p[2], &p[3], &p[4]) != 5)
    p[0] = p[1] = p[2] = p[3] = p[4] = 255;
  if (f)
    fclose(f);
}

int dev_connections(char name[][64], int max) {
  int n = 0;
  FILE *f = dev_open("connections", "r");
  if (!f)
    return -1;
  while (n < max && fgets(name[n], 64, f)) {
    name[n][strcspn(name[n], "\r\n")] = 0;
    if (name[n][0])
      n++;
  }
  fclose(f);
  return n;
}

int dev_dial(const char *name, int timeout) {
  return dev_log("dial %s, timeout %d ms", name, timeout);
}

void dev_hangup(const char *name) {
  dev_log("hang up %s", name);
}

void dev_keys_open(void) {
  if ((keys = dev_open("keys", "a+")))
    fseek(keys, 0, SEEK_END);
}

int dev_key(void) {
  char line[32];
  for (;;) {
    long at = keys ? ftell(keys) : 0;
    if (keys && fgets(line, sizeof line, keys) && strchr(line, '\n'))
      return (int) strtol(line, NULL, 16);
    if (keys)
      fseek(keys, at, SEEK_SET);
    usleep(50000);
  }
}

void dev_play(const char *file, int from, int ms, int loop) {
  dev_log("speaker: play %s from %d ms, %d ms, %s", file, from, ms, loop ? "looping" : "once");
}

void dev_stop(const char *file) {
  dev_log("speaker: stop %s", file);
}

void dev_tap_and_hold(int on, int long_delay) {
  if (on)
    dev_log("tap-and-hold on, %s delay", long_delay ? "long" : "short");
  else
    dev_log("tap-and-hold off");
}
