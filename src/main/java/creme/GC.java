/*
 * Switches the VM's garbage collection off and on and reports its memory limit.
 */
package creme;

/**
 * This class control gc behavior.
 */
public final class GC {
  public static void suspend (){
    sun.misc.VM.gc(false);
  }
  public static void resume (){
    sun.misc.VM.gc(true);
  }
  public static int memoryLimit(){
    return sun.misc.VM.memoryLimit();
  }
}
