/*
 * Gives the tests the simulated device folder named by CREME_DEVICE, where they write input files,
 * append key presses and read the log. It also captures System.out into a string that other
 * threads can write to. capture and release must be paired, or later tests keep printing into a
 * stale capture.
 */
package creme;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.function.BooleanSupplier;
import static org.junit.Assert.assertTrue;

/**
 * The device folder that Surefire names in CREME_DEVICE, and System.out as a test reads it.
 */
class Device extends OutputStream {
  /**
   * If CREME_DEVICE is unset, getenv gives null and Paths.get throws, so the class cannot
   * initialise.
   */
  static final Path DIR = Paths.get(System.getenv("CREME_DEVICE"));
  private static final PrintStream SYSTEM_OUT = System.out;

  // Read without a lock, so a suspended writer cannot block the test.
  volatile String text = "";

  public void write(int b) {
    // Each byte becomes one char, which is correct only for single-byte text such as the ASCII the
    // tests print.
    text += (char) b;
  }

  static Device capture() {
    Device out = new Device();
    // Autoflush pushes every println through to text at once.
    System.setOut(new PrintStream(out, true));
    return out;
  }

  static void release() {
    System.setOut(SYSTEM_OUT);
  }

  static void write(String name, String lines) throws IOException {
    Files.createDirectories(DIR);
    // Replaces the whole file and adds the final newline.
    Files.write(DIR.resolve(name), (lines + "\n").getBytes());
  }

  static void press(String key) throws IOException {
    // With APPEND alone, without CREATE, Files.write fails if the keys file does not exist yet.
    Files.write(DIR.resolve("keys"), (key + "\n").getBytes(), StandardOpenOption.APPEND);
  }

  static void clearLog() throws IOException {
    Files.createDirectories(DIR);
    // Until something writes a new log, log() returns the empty string.
    Files.deleteIfExists(DIR.resolve("log"));
  }

  static String log() throws IOException {
    Path log = DIR.resolve("log");
    return Files.exists(log) ? new String(Files.readAllBytes(log)) : "";
  }

  static void await(BooleanSupplier condition) throws InterruptedException {
    // Polls up to 100 times at 50 ms, about 5 seconds, then asserts one last check so that a
    // timeout fails the test.
    for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
      Thread.sleep(50);
    assertTrue(condition.getAsBoolean());
  }
}
