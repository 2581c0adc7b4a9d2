package creme;

/**
 * Loads the cremex native library used by the CREME extensions.
 */
public final class Cremex {

  private static boolean initialized = false;

  static {
    try {
      // Sets initialized only if the load returns normally.
      System.loadLibrary("cremex");
      initialized = true;
    } catch (Throwable e) {
      System.out.println("*** Can't find cremex.dll");
      Thread.dumpStack();
    }
  }

  /**
   * Calling this forces the static load above to run first. Callers ignore the result.
   */
  static boolean init() {
    return initialized;
  }

  private Cremex() {
  }
}
