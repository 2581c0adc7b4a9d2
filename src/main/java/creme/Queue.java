/*
 * A synchronized FIFO of objects in which put wakes one thread blocked in get(true); the
 * non-blocking calls return null when empty.
 */
package creme;

import java.util.LinkedList;
import java.util.NoSuchElementException;

public class Queue {

  LinkedList queue = new LinkedList();

  public void put(Object object) {
    synchronized(queue) {
      queue.add(object);
      queue.notify();
    }
  }

  public Object get(boolean wait) {
    synchronized(queue) {
      if(wait == true) {
        // Waits only once, so a wake-up with the queue still empty, or an interrupt, returns null.
        if(queue.isEmpty()) {
          try {
            queue.wait();
          } catch(Exception e) {}
        }
      }
      return get();
    }
  }

  public Object get(){
    Object object = null;
    synchronized(queue) {
      try {
        object = queue.removeFirst();
      } catch(NoSuchElementException e) {}
    }
    return object;
  }

  public Object check(){
    Object object = null;
    synchronized(queue) {
      try {
        // Peeks at the newest element, the opposite end from the one get removes.
        object = queue.getLast();
      } catch(NoSuchElementException e) {}
    }
    return object;
  }

  public boolean isEmpty() {
    synchronized(queue) {
      return (queue.size() == 0);
    }
  }

  public int size() {
    synchronized(queue) {
      return queue.size();
    }
  }

  public void clear() {
    synchronized(queue) {
      queue.clear();
    }
  }

}
