/*
 * Checks that Net lists the connections from the device's connections file, dials and hangs up by
 * name or by GPRS, and tracks whether one is open. The device log records each dial with its
 * timeout.
 */
package creme;

import org.junit.Test;
import static org.junit.Assert.*;

public class NetTest {

  @Test
  public void connections() throws Exception {
    Device.write("connections", "Office LAN\nMobile gprs");
    Device.clearLog();
    assertArrayEquals(new String[] {"Office LAN", "Mobile gprs"}, Net.getNativeConnections());
    assertTrue(Net.nativeConnectionOpen("Office LAN", 3000));
    // Home is not in the connections file, so opening fails and no dial line is logged for it.
    assertFalse(Net.nativeConnectionOpen("Home", 1000));
    assertTrue(Net.nativeConnectionGetStatus());
    assertTrue(Net.nativeConnectionClose());
    assertFalse(Net.nativeConnectionGetStatus());
    // Opening GPRS dials the Mobile gprs entry with the given timeout, as the log shows.
    assertTrue(Net.nativeConnectionOpenGPRS(2000));
    assertTrue(Net.nativeConnectionGetStatus());
    assertTrue(Net.nativeConnectionClose());
    assertEquals("dial Office LAN, timeout 3000 ms\nhang up Office LAN\n"
        + "dial Mobile gprs, timeout 2000 ms\nhang up Mobile gprs\n", Device.log());
  }

  @Test
  public void connectTimeout() {
    Net.setConnectTimeout(1500);
    assertEquals(1500, Net.getConnectTimeout());
  }
}
