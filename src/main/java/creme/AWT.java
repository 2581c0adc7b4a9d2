package creme;

/**
 * This is class provides various AWT extension.
 */
public final class AWT {
  /** A parameter used to enableTapAndHoldEvent() method */
  public final static int TAP_AND_HOLD_SHORT_DELAY = 1;
  public final static int TAP_AND_HOLD_LONG_DELAY = 2;

  /**
   * Passes the same code as Keyboard.show().
   */
  public static void keyboardShow(){
    sun.awt.im.InputContext.nativekeyboard(3);
  }

  /**
   * Passes the same code as Keyboard.hide().
   */
  public static void keyboardHide(){
    sun.awt.im.InputContext.nativekeyboard(2);
  }

  /**
   * Enable the tap-and-hold event with the given delay type
   * (TAP_AND_HOLD_SHORT_DELAY or TAP_AND_HOLD_LONG_DELAY).
   */
  public static void enableTapAndHoldEvent(int type) {
    setTapAndHold(true, type);
  }

  /** Disable this event */
  public static void disableTapAndHoldEvent() {
    // Passes 0 as the type when disabling.
    setTapAndHold(false, 0);
  }

  private static native void setTapAndHold(boolean enable, int type);

  static {
    Cremex.init();
  }

  private AWT() {}
}
