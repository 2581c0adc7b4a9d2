/*
 * Drives MP3Player through its states, from OPENED through PLAYING, PAUSED and STOPPED to CLOSED,
 * with a real one-second, 24 kbps file. It checks the position at each step. A missing file must
 * give the ERROR state rather than an exception.
 */
package creme;

import org.junit.Test;
import static org.junit.Assert.*;

public class MP3PlayerTest {

  @Test
  public void play() throws Exception {
    MP3Player player = new MP3Player("src/test/resources/tone.mp3");
    assertEquals(MP3Player.OPENED, player.getState());
    assertEquals(1000, player.getInformation().getDuration());
    assertEquals(24, player.getInformation().getBitrate());
    player.play();
    assertEquals(MP3Player.PLAYING, player.getState());
    Thread.sleep(100);
    player.pause();
    int paused = player.getPosition();
    // After 100 ms of playing, the position is at least 100 ms.
    assertTrue(paused >= 100);
    Thread.sleep(100);
    assertEquals(MP3Player.PAUSED, player.getState());
    // While paused, the position must not move.
    assertEquals(paused, player.getPosition());
    player.resume();
    assertEquals(MP3Player.PLAYING, player.getState());
    player.setPosition(600);
    assertTrue(player.getPosition() >= 600);
    player.play(100, 300);
    // The 300 ms sleep outlasts the range given to play, so playback has ended and the state is
    // STOPPED.
    Thread.sleep(300);
    assertEquals(MP3Player.STOPPED, player.getState());
    player.play();
    player.stop();
    assertEquals(MP3Player.STOPPED, player.getState());
    // stop resets the position to 0, and after close it reads -1.
    assertEquals(0, player.getPosition());
    player.close();
    assertEquals(MP3Player.CLOSED, player.getState());
    assertEquals(-1, player.getPosition());
  }

  @Test
  public void missingFile() {
    MP3Player player = new MP3Player("missing.mp3");
    // The constructor does not throw for a missing file; it reports ERROR through getState.
    assertEquals(MP3Player.ERROR, player.getState());
    assertEquals("ERROR", player.getStateString());
  }
}
