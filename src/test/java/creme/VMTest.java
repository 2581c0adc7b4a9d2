/*
 * Checks the creme wrappers around the handheld VM calls by the lines they print to the captured
 * System.out. It covers the keyboard, window-to-front repeats, GC and noblock switches, the memory
 * limit and object counts. @After restores System.out after every test.
 */
package creme;

import java.lang.ref.Reference;
import org.junit.After;
import org.junit.Test;
import static org.junit.Assert.*;

public class VMTest {

  /**
   * Only instances created by objectMap exist, so their count is known to be three.
   */
  static class Counted {
  }

  @After
  public void release() {
    Device.release();
  }

  @Test
  public void keyboard() {
    Device out = Device.capture();
    Keyboard.show();
    Keyboard.hide();
    AWT.keyboardShow();
    AWT.keyboardHide();
    assertEquals("VM: keyboard shown\nVM: keyboard hidden\nVM: keyboard shown\nVM: keyboard hidden\n", out.text);
  }

  @Test
  public void foreground() throws Exception {
    Device out = Device.capture();
    Foreground.show();
    assertEquals(1, fronts(out));
    Foreground.showRepeat(50);
    // Each repeat prints one front line; waiting for more than 3 shows repeating works.
    Device.await(() -> fronts(out) > 3);
    Foreground.stopRepeat();
    // The 100 ms pause lets any front already in progress finish; after that the count must stay
    // fixed for 200 ms.
    Thread.sleep(100);
    int paused = fronts(out);
    Thread.sleep(200);
    assertEquals(paused, fronts(out));
    // showRepeat() without an interval restarts the repeats.
    Foreground.showRepeat();
    Device.await(() -> fronts(out) > paused + 2);
    Foreground.quitRepeat();
    Thread.sleep(100);
    int quit = fronts(out);
    Thread.sleep(200);
    assertEquals(quit, fronts(out));
  }

  private static int fronts(Device out) {
    // With limit -1 no piece is dropped, so pieces minus one counts the occurrences; two printed
    // lines give "", "\n", "\n", which counts 2.
    return out.text.split("VM: window brought to front", -1).length - 1;
  }

  @Test
  public void gcAndNoblock() {
    Device out = Device.capture();
    GC.suspend();
    GC.resume();
    Noblock.on();
    Noblock.off();
    assertEquals("VM: gc suspended\nVM: gc resumed\nVM: noblock on\nVM: noblock off\n", out.text);
    // The limit is maxMemory capped to the int range.
    assertEquals(Math.min(Runtime.getRuntime().maxMemory(), Integer.MAX_VALUE), GC.memoryLimit());
  }

  @Test
  public void objectMap() {
    Counted[] live = {new Counted(), new Counted(), new Counted()};
    String name = Counted.class.getName();
    Device out = Device.capture();
    ObjectMap.printClass(name);
    ObjectMap.printClass(Counted.class);
    // An unknown class name prints an error line rather than throwing.
    ObjectMap.printClass("creme.Missing");
    ObjectMap.printObject(live[0]);
    ObjectMap.printAll();
    assertTrue(out.text.startsWith("VM: 3 objects of " + name + "\nVM: 3 objects of " + name
        + "\nObjectMap.print: cannot find class creme.Missing\nVM: 1 object " + name + "@"));
    // printAll prints the whole histogram, which includes a java.lang.String row.
    assertTrue(out.text.contains(" java.lang.String "));
    // Keeps the three objects reachable until after the prints, so the histogram counts all of
    // them.
    Reference.reachabilityFence(live);
  }
}
