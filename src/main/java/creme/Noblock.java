package creme;

/**
 * This class switches the VM's noblock mode on and off.
 */
public final class Noblock {
  /**
   * Turn noblock mode on.
   */
  public static void on(){
    // Forwards to the VM and holds no state of its own.
    sun.misc.VM.noblock(true);
  }
  /**
   * Turn noblock mode off.
   */
  public static void off(){
    sun.misc.VM.noblock(false);
  }

}
