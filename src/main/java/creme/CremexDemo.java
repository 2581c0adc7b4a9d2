/*
 * Demonstrates the extensions by registering all six application hot keys with itself as listener,
 * then polling AC and battery status every five seconds forever and printing each value by name.
 * Key presses arrive on keyNotify, separately from the polling loop.
 */
package creme;

/**
 * A sample code that explains how to use Cremex functions.
 * @see creme.Cremex
 */
public final class CremexDemo implements HotKeyListener {

  private CremexDemo() {
  }

  public static void main(String[] args) {
    new CremexDemo().go(args);
  }

  private void go(String[] args) {
    // All six registrations share one try, so the first failure skips the remaining keys, but the
    // polling loop still runs.
    try {
      // register 6 Application hot key
      HotKey.registerAppKey(HotKey.APP1_KEY, this);
      HotKey.registerAppKey(HotKey.APP2_KEY, this);
      HotKey.registerAppKey(HotKey.APP3_KEY, this);
      HotKey.registerAppKey(HotKey.APP4_KEY, this);
      HotKey.registerAppKey(HotKey.APP5_KEY, this);
      HotKey.registerAppKey(HotKey.APP6_KEY, this);
    } catch (Exception e) {
      System.out.println(e.toString());
    }
    // test power status (test thread for Power and HotKey)
    while (true) {
      int ac    = Power.getACstatus();
      int bs    = Power.getBatteryStatus();
      int bp    = Power.getBatteryPercent();
      int bbs   = Power.getBackupBatteryStatus();
      int bbp   = Power.getBackupBatteryPercent();
      String s;
      switch (ac) {
        case Power.AC_ONLINE: s = "AC_ONLINE"; break;
        case Power.AC_OFFLINE: s = "AC_OFFLINE"; break;
        // AC status has only two named values; anything else, including UNKNOWN, prints as
        // STATUS_UNKNOWN.
        default: s = "STATUS_UNKNOWN"; break;
      }
      System.out.println("1. AC Power status: " + s);
      switch (bs) {
        case Power.BATTERY_HIGH: s = "BATTERY_HIGH"; break;
        case Power.BATTERY_LOW: s = "BATTERY_LOW"; break;
        case Power.BATTERY_CRITICAL: s = "BATTERY_CRITICAL"; break;
        case Power.BATTERY_CHARGING: s = "BATTERY_CHARGING"; break;
        // NO_BATTERY and UNKNOWN are not listed, so both print as STATUS_UNKNOWN.
        default: s = "STATUS_UNKNOWN"; break;
      }
      System.out.println("2. Main battery status: " + s);
      System.out.println("3. Main battery percent: " + bp + "%");
      switch (bbs) {
        case Power.BATTERY_HIGH: s = "BATTERY_HIGH"; break;
        case Power.BATTERY_LOW: s = "BATTERY_LOW"; break;
        case Power.BATTERY_CRITICAL: s = "BATTERY_CRITICAL"; break;
        case Power.BATTERY_CHARGING: s = "BATTERY_CHARGING"; break;
        default: s = "STATUS_UNKNOWN"; break;
      }
      System.out.println("4. Backup battery status: " + s);
      System.out.println("5. Backup battery percent: " + bbp + "%");
      try {
        // Sleep exceptions are ignored, so an interrupt only shortens one interval.
        Thread.sleep(5000);
      } catch (Exception e) {
      }
    }
  }

  public void keyNotify(int key) {
    // Converts the key code to a 1-based index, e.g. APP3_KEY 0xc3 minus 0xc1 plus 1 gives 3.
    System.out.println("\n APP KEY: " + (key - HotKey.APP1_KEY + 1) + " event occured\n");
  }
}
