/*
 * Checked exception thrown by HotKey registration methods, optionally with a message.
 */
package creme;

public class HotKeyException extends Exception {
  public HotKeyException() {
    super();
  }

  public HotKeyException(String msg) {
    super(msg);
  }
}
