/*
 * Reports AC and battery state through native calls, after the static block loads the cremex
 * library and runs native setup.
 */
package creme;

/**
 * This class contains various PowerManager related behavior.
 */
public final class Power {

  public static final int AC_ONLINE         = 0x1;
  public static final int AC_OFFLINE        = 0x2;

  /**
   * Battery codes reuse the values 1 and 2 of the AC codes, so a result only has meaning with the
   * getter that returned it.
   */
  public static final int BATTERY_HIGH      = 0x1;
  public static final int BATTERY_LOW       = 0x2;
  public static final int BATTERY_CRITICAL  = 0x3;
  public static final int BATTERY_CHARGING  = 0x4;
  public static final int NO_BATTERY        = 0x5;
  public static final int UNKNOWN           = 0xFF;

  public static native int getACstatus();
  public static native int getBatteryStatus();
  public static native int getBatteryPercent();
  public static native int getBackupBatteryStatus();
  public static native int getBackupBatteryPercent();

  private static native void nInit();

  private Power() {}

  static {
    Cremex.init();
    nInit();
  }
}
