package creme;

/**
 * Common networking functions
 */

public final class Net {
  /**
   * Filled on the first scan and then reused without rescanning.
   */
  private static String [] connList = null; // available connections
  private static int lastConnection = 0;    // last connection pointer

  static {
    Cremex.init();
  }

  public static native int getConnectTimeout();
  public static native void setConnectTimeout(int timeout_ms);

  /**
   * Get list of available connections names
   * @return String[] Available connections names list
   */
  public static String [] getNativeConnections(){
    if (connList != null){
      // already scanned
      return connList;
    }
    // A null result leaves the list unscanned, so the next call scans again.
    connList = NativeNet.getNativeConnections();
    return connList;
  }

  /**
   * Try to open connection
   * @param name Connection string name from list (System connections list)
   * @param timeout Max timeout to wait for connection (millisec)
   * @return boolean connected or not
   */
  public static boolean nativeConnectionOpen(String name, int timeout){
    // Returns false if getNativeConnections() has not filled the list yet.
    if ((name == null) || (connList == null)) return false;
    for (int i=0; i<connList.length; i++){
      // Compares names exactly. The first equal name is opened.
      if (connList[i].compareTo(name)==0){
        lastConnection = NativeNet.openConnection(i,timeout);
        return lastConnection != 0;
      }
    }
    return false;
  }
  
  /**
   * Close connection
   * @return boolean operation result
   */
  public static boolean nativeConnectionClose(){
    // A value of 0 means no connection has been opened.
    if (lastConnection == 0) return false;
    return NativeNet.closeConnection(lastConnection);
  }

  /**
   * Is conneced (or not)
   * @return boolean Is connected or not
   */
  public static boolean nativeConnectionGetStatus(){
    return NativeNet.getConnectionStatus(lastConnection);
  }

  public static boolean nativeConnectionOpenGPRS(int timeout){
    // Scans first if needed. It fails if the scan yields no list.
    if (connList == null){
      // not scanned, do it
      getNativeConnections();
      if (connList == null) return false;
    }
    for (int i=0; i<connList.length; i++){
      // Matches any name containing "gprs" in any letter case. The first match is opened.
      if (connList[i].toLowerCase().indexOf("gprs")>=0){
        lastConnection = NativeNet.openConnection(i,timeout);
        return lastConnection != 0;
      }
    }
    return false;
  }
}
