package creme;

/**
 * This class gives interface to detect application hot key events.
 */
public final class HotKey {

  /** PDA specific hot key */
  public static final int APP1_KEY = 0xc1;
  public static final int APP2_KEY = 0xc2;
  public static final int APP3_KEY = 0xc3;
  public static final int APP4_KEY = 0xc4;
  public static final int APP5_KEY = 0xc5;
  public static final int APP6_KEY = 0xc6;

  /**
   * Register the hot key.
   * @param key There are 6 keys be named APPx_KEY (x is 1 to 6)
   * @param listener The listener that will be notified when the key is pressed.
   * @throws HotKeyException The exception instance will be thrown if an error occured.
   */
  public static native void registerAppKey(int key, HotKeyListener listener) throws HotKeyException;

  /**
   * Unregister the hot key.
   * @param key There are 6 keys be named APPx_KEY (x is 1 to 6)
   * @throws HotKeyException The exception instance will be thrown if an error occured.
   */
  public static native void unregisterAppKey(int key) throws HotKeyException;

  /* not for public use */
  // called from native code
  private static void keyNotify(HotKeyListener listener, int key) {
    listener.keyNotify(key);
  }

  private static native void nInit();

  private HotKey() {}

  static {
    // Loads the cremex library before nInit runs. The result is ignored.
    Cremex.init();
    nInit();
  }
}
