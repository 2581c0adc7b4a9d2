// Stands in for the handheld VM's sun.misc.VM: only the members that creme calls.
package sun.misc;

import java.lang.management.ManagementFactory;
import javax.management.ObjectName;

/**
 * gc and noblock only print a message; memoryLimit caps the JVM's maximum heap at int range;
 * countobjects takes instance counts from the DiagnosticCommand class histogram.
 */
public final class VM {

  public static void gc(boolean enable) {
    System.out.println(enable ? "VM: gc resumed" : "VM: gc suspended");
  }

  public static int memoryLimit() {
    return (int) Math.min(Runtime.getRuntime().maxMemory(), Integer.MAX_VALUE);
  }

  public static void noblock(boolean on) {
    System.out.println(on ? "VM: noblock on" : "VM: noblock off");
  }

  // Prints the class histogram's line of cls, or every line for null.
  public static void countobjects(Class cls) {
    String histogram;
    try {
      histogram = (String) ManagementFactory.getPlatformMBeanServer().invoke(
          new ObjectName("com.sun.management:type=DiagnosticCommand"), "gcClassHistogram",
          new Object[] {null}, new String[] {String[].class.getName()});
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    if (cls == null) {
      System.out.print(histogram);
      return;
    }
    for (String line : histogram.split("\n")) {
      String[] column = line.trim().split("\\s+");
      if (column.length > 3 && column[3].equals(cls.getName())) {
        System.out.println("VM: " + column[1] + " objects of " + cls.getName());
        return;
      }
    }
    System.out.println("VM: 0 objects of " + cls.getName());
  }

  public static void countobject(Object obj) {
    System.out.println("VM: 1 object " + obj.getClass().getName() + "@"
        + Integer.toHexString(System.identityHashCode(obj)));
  }
}
