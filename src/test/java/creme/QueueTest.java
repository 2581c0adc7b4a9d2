/*
 * Checks Queue's order and its blocking get.
 */
package creme;

import org.junit.Test;
import static org.junit.Assert.*;

public class QueueTest {

  @Test
  public void firstInFirstOut() {
    Queue queue = new Queue();
    assertNull(queue.get());
    // On an empty queue, get(false) returns null at once.
    assertNull(queue.get(false));
    queue.put("a");
    queue.put("b");
    // check gives the newest entry, b, while get takes the oldest, a.
    assertEquals("b", queue.check());
    assertEquals(2, queue.size());
    assertEquals("a", queue.get());
    assertEquals("b", queue.get(true));
    assertTrue(queue.isEmpty());
  }

  @Test
  public void getWaitsForPut() throws Exception {
    Queue queue = new Queue();
    new Thread(() -> {
      try {
        Thread.sleep(200);
      } catch (InterruptedException e) {
      }
      queue.put("late");
    }).start();
    // get(true) blocks until the other thread puts, about 200 ms later.
    assertEquals("late", queue.get(true));
  }
}
