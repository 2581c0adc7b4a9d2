/* Stand-in for the handheld's hardware, kept in the folder named by CREME_DEVICE. */
#ifndef DEVICE_H
#define DEVICE_H

long long dev_ms(void);                 /* the device's clock, in milliseconds */
void dev_power(int p[5]);               /* AC, battery flag and percent, backup flag and percent */
int dev_connections(char name[][64], int max);  /* count, or -1 when there is no list */
int dev_dial(const char *name, int timeout);    /* 1 dialled, 0 failed */
void dev_hangup(const char *name);
void dev_keys_open(void);               /* follows the keys file from its end */
int dev_key(void);                      /* waits for the next key press */
void dev_play(const char *file, int from, int ms, int loop);
void dev_stop(const char *file);
void dev_tap_and_hold(int on, int long_delay);

#endif
