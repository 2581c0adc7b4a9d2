package creme;

class NativeNet{

  /**
   * Return connections list
   */
  static native String[] getNativeConnections();

  /**
   * Try to open connection
   * @param conn Connection number in connections list
   * @param timeout MAX time to wait for connection
   * @return int connection result
   */
  static native int openConnection(int conn, int timeout);

  static native boolean closeConnection(int conn);

  static native boolean getConnectionStatus(int conn);

}
