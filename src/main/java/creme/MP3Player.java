package creme;

/**
 * This class is used for playing the MP3 audio stream.
 */
public final class MP3Player {
  /** State: the stream is opened. */
  public final static int OPENED = 1;
  /** State: the player is closed. */
  public final static int CLOSED = 2;
  /** State: the stream is playing. */
  public final static int PLAYING = 3;
  /** State: playing is stopped. */
  public final static int STOPPED = 4;
  /** State: playing is paused. */
  public final static int PAUSED = 5;
  /** State: an error occured. */
  public final static int ERROR = 6;

  /**
   * Construct <b>MP3Player</b> with a filename of an MP3 audio stream.
   * If the stream cannot be opened, the player enters the ERROR state.
   */
  public MP3Player(String filename) {
    // A result of 0 means the stream did not open. Every method that needs an open stream then
    // does nothing.
    pData = nOpen(filename);
    // On success, state stays 0 until getState() asks the native player.
    if (pData == 0)
      state = ERROR;
  }

  private int pData;
  private int state;
  private MP3Info info = null;

  static {
    try {
      // An Exception from nInit is printed, and class loading continues.
      Cremex.init();
      nInit();
    } catch (Exception e) {
      System.out.println("*** Can't initialize cremeMP3Player");
      Thread.dumpStack();
    }
  }

  /**
   * Release MP3Player instance.<br>
   * The MP3Player instance will enter the CLOSED state by the call of this method.
   */
  public void close() {
    // A second call does nothing because pData is already 0.
    if (pData != 0) {
      nClose(pData);
      pData = 0;
      state = CLOSED;
    }
  }

  /**
   * Start playing from the beginning of the stream.
   */
  public void play() {
    // Passes 0 as both the start and the end.
    play(0, 0);
  }

  /**
   * Play the range of the stream between the start and end parameters.
   */
  public void play(int start, int end) {
    if (pData != 0)
      nPlay(pData, start, end);
  }

  /**
   * Stop playing.
   */
  public void stop() {
    if (pData != 0)
      nStop(pData);
  }

  /**
   * Pause playing at the current position.
   */
  public void pause() {
    if (pData != 0)
      nPause(pData);
  }

  /**
   * Resume playing.
   */
  public void resume() {
    if (pData != 0)
      nResume(pData);
  }

  /**
   * Get detailed audio stream information.
   * @return MP3Info Type that contains detailed information of the audio stream.
   */
  public MP3Info getInformation() {
    // Returns a copy, so callers cannot change the stored info.
    return (new MP3Info(info));
  }

  /**
   * Get playing position of this instance.
   * @return int The playing position, or -1 if the player is closed.
   */
  public int getPosition() {
    // Returns -1 when no stream is open, whether it was closed or never opened.
    if (pData != 0)
      return nGetPosition(pData);
    else
      return -1;
  }

  /**
   * Set playing position of this instance.
   * @param position The playing position to set.
   */
  public void setPosition(int position) {
    if (pData != 0)
      nSetPosition(pData, position);
  }

  /**
   * Get state of this MP3Player instance.
   * @return int Return the one of the <b>MP3Player</b>'s state.
   */
  public int getState() {
    // Reads the native state only while open. Otherwise it returns the last stored state (CLOSED
    // or ERROR).
    if (pData != 0)
      state = nGetState(pData);
    return state;
  }

  /**
   * Get string type of state of this MP3Player instance.
   * @return String Return the one of the <b>MP3Player</b>'s state.
   */
  public String getStateString() {
    String s;
    switch(getState()) {
      case OPENED: s = "OPENED"; break;
      case CLOSED: s = "CLOSED"; break;
      case PLAYING: s = "PLAYING"; break;
      case STOPPED: s = "STOPPED"; break;
      case PAUSED: s = "PAUSED"; break;
      // Any code not listed, including 0, is reported as ERROR.
      default: s = "ERROR"; break;
    }
    return s;
  }

  /* not for public use */
  protected void finalize() {
    // Releases the native stream if close() was never called.
    close();
  }

  private native int nOpen(String filename);
  private native void nClose(int mp3);
  private native void nPlay(int mp3, int start, int end);
  private native void nStop(int mp3);
  private native void nPause(int mp3);
  private native void nResume(int mp3);
  private native int nGetState(int mp3);
  private native int nGetPosition(int mp3);
  private native void nSetPosition(int mp3, int position);
  private native static void nInit();
}
