package creme;

/**
 * Receives notifications for keys registered with HotKey.registerAppKey.
 * @see creme.HotKey
 */
public interface HotKeyListener {
  /**
   * @param key There are 6 keys be named APPx_KEY (x is 1 to 6)
   */
  void keyNotify(int key);
}
