/*
 * Tests HotKey, Power and AWT tap-and-hold against files in the device folder and the log there,
 * then runs CremexDemo end to end. The @Before step resets the power file, so every test and the
 * demo start from the same status.
 */
package creme;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import org.junit.Before;
import org.junit.Test;
import static org.junit.Assert.*;

public class CremexTest {

  @Before
  public void device() throws IOException {
    // Fields in order are AC, main battery status, main percent, backup status and backup percent;
    // per the demo output, 1 9 87 1 100 reads as AC_ONLINE, BATTERY_CHARGING, 87%, BATTERY_HIGH,
    // 100%.
    Device.write("power", "1 9 87 1 100");
  }

  @Test
  public void hotKey() throws Exception {
    // A Vector's synchronized methods let the key callback add entries while the test thread reads
    // the list.
    List<Integer> pressed = new Vector<>();
    HotKey.registerAppKey(HotKey.APP2_KEY, pressed::add);
    // c1 is pressed while only APP2 is registered, so it must add nothing; only the c2 press is
    // expected.
    Device.press("c1");
    Device.press("c2");
    Device.await(() -> !pressed.isEmpty());
    HotKey.unregisterAppKey(HotKey.APP2_KEY);
    Device.press("c2");
    // Leaves time for a wrongly delivered callback after unregistering, so the list must still
    // hold just one key.
    Thread.sleep(300);
    assertEquals(Arrays.asList(HotKey.APP2_KEY), pressed);
  }

  @Test
  public void hotKeyErrors() throws Exception {
    // 0xc7 is not one of the app keys, so registering it throws.
    assertThrows(HotKeyException.class, () -> HotKey.registerAppKey(0xc7, key -> {}));
    HotKey.registerAppKey(HotKey.APP1_KEY, key -> {});
    try {
      // A second registration of the same key throws; the finally block frees APP1 even if this
      // assertion fails.
      assertThrows(HotKeyException.class, () -> HotKey.registerAppKey(HotKey.APP1_KEY, key -> {}));
    } finally {
      HotKey.unregisterAppKey(HotKey.APP1_KEY);
    }
    // Unregistering a key that is not registered throws too.
    assertThrows(HotKeyException.class, () -> HotKey.unregisterAppKey(HotKey.APP1_KEY));
  }

  @Test
  public void power() throws IOException {
    Device.write("power", "1 9 87 128 255");
    assertArrayEquals(new int[] {Power.AC_ONLINE, Power.BATTERY_CHARGING, 87, Power.NO_BATTERY, 255}, status());
    Device.write("power", "0 6 5 255 40");
    assertArrayEquals(new int[] {Power.AC_OFFLINE, Power.BATTERY_CRITICAL, 5, Power.UNKNOWN, 40}, status());
  }

  private static int[] status() {
    return new int[] {Power.getACstatus(), Power.getBatteryStatus(), Power.getBatteryPercent(),
        Power.getBackupBatteryStatus(), Power.getBackupBatteryPercent()};
  }

  @Test
  public void tapAndHold() throws IOException {
    Device.clearLog();
    AWT.enableTapAndHoldEvent(AWT.TAP_AND_HOLD_SHORT_DELAY);
    AWT.enableTapAndHoldEvent(AWT.TAP_AND_HOLD_LONG_DELAY);
    AWT.disableTapAndHoldEvent();
    assertEquals("tap-and-hold on, short delay\ntap-and-hold on, long delay\ntap-and-hold off\n", Device.log());
  }

  @Test
  public void demo() throws Exception {
    Device out = Device.capture();
    Thread demo = new Thread(() -> CremexDemo.main(new String[0]));
    try {
      demo.start();
      // Waits until the fifth status line has begun before pressing c3, so the key event prints
      // after the whole status block.
      Device.await(() -> out.text.contains("5. "));
      Device.press("c3");
      Device.await(() -> out.text.contains("APP KEY"));
    } finally {
      // The demo loops for ever: end it so that it prints into no later test.
      demo.stop();
      // Restores the real System.out before the assertion.
      Device.release();
      // Keys APP1 to APP6 are consecutive ints. Since unregistering a free key throws, this loop
      // only succeeds if the demo registered all six.
      for (int key = HotKey.APP1_KEY; key <= HotKey.APP6_KEY; key++)
        HotKey.unregisterAppKey(key);
    }
    assertEquals("1. AC Power status: AC_ONLINE\n2. Main battery status: BATTERY_CHARGING\n"
        + "3. Main battery percent: 87%\n4. Backup battery status: BATTERY_HIGH\n5. Backup battery percent: 100%\n"
        + "\n APP KEY: 3 event occured\n\n", out.text);
  }
}
