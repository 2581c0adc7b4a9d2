package creme;

/**
 * This class is used for detailed information of an MP3 audio stream.
 * @see creme.MP3Player
 */
public final class MP3Info {
  private String filename;
  private int duration;
  private int bitrate;

  public String getFilename() {
    // Returns a new String, not the stored reference.
    return new String(filename);
  }

  /** Get duration of MP3 audio stream */
  public int getDuration() {
    return duration;
  }

  public int getBitrate() {
    return bitrate;
  }

  protected MP3Info(MP3Info info) {
    // Copies every field so that the new object shares no String with info.
    this.filename = new String(info.filename);
    this.duration = info.duration;
    this.bitrate = info.bitrate;
  }

  /**
   * Keeps filename as given.
   */
  private MP3Info(String filename, int duration, int bitrate) {
    this.filename = filename;
    this.duration = duration;
    this.bitrate = bitrate;
  }
}
