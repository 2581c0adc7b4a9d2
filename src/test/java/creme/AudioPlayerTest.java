/*
 * Checks that AudioPlayer plays WAV audio given as a file name, as bytes or as a URL, and that it
 * loops and stops. It reads the "speaker" lines that playback appends to the device log. Each test
 * clears the log first so that only its own calls are matched.
 */
package creme;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import static org.junit.Assert.*;

public class AudioPlayerTest {

  // 8 kHz, 8-bit mono: 8 bytes a millisecond.
  private static byte[] wav(int ms) {
    // Builds a 44-byte RIFF header for PCM, 1 channel, 8000 Hz, 8000 bytes a second, 1-byte
    // blocks, 8 bits, followed by zeroed samples; for 300 ms the data is 2400 bytes, the buffer
    // 2444 and the RIFF size 2436.
    return ByteBuffer.allocate(44 + ms * 8).order(ByteOrder.LITTLE_ENDIAN)
        .put("RIFF".getBytes()).putInt(36 + ms * 8).put("WAVEfmt ".getBytes()).putInt(16)
        .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
        .put("data".getBytes()).putInt(ms * 8).array();
  }

  @Test
  public void play() throws Throwable {
    Path file = Files.write(Files.createTempFile("sound", ".wav"), wav(300));
    AudioPlayer named = new AudioPlayer(file.toString());
    AudioPlayer bytes = new AudioPlayer(wav(200));
    AudioPlayer url = new AudioPlayer(file.toUri().toURL());
    Device.clearLog();
    named.play();
    bytes.play();
    url.play();
    new AudioPlayer("pom.xml").play();
    // The regex must match the whole log, so pom.xml, which is not a WAV, may add no line; the
    // byte-array player is logged under a path of its own, captured as group 1.
    Matcher log = Pattern.compile("speaker: play " + Pattern.quote(file.toString()) + " from 0 ms, 300 ms, once\n"
        + "speaker: play (\\S+) from 0 ms, 200 ms, once\nspeaker: play \\S+ from 0 ms, 300 ms, once\n")
        .matcher(Device.log());
    assertTrue(log.matches());
    // finalize is called directly so that each player's cleanup runs now rather than whenever the
    // collector gets to it.
    named.finalize();
    bytes.finalize();
    url.finalize();
    assertTrue(Files.exists(file));
    // After finalize, the file the byte-array player was logged with is gone, while the caller's
    // own file is kept.
    assertFalse(Files.exists(Paths.get(log.group(1))));
    Files.delete(file);
  }

  @Test
  public void loopAndStop() throws Exception {
    AudioPlayer player = new AudioPlayer(wav(100));
    Device.clearLog();
    player.loop();
    player.stop();
    assertTrue(Device.log().matches("speaker: play (\\S+) from 0 ms, 100 ms, looping\nspeaker: stop \\1\n"));
  }
}
