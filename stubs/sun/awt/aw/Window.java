// Stands in for the handheld VM's sun.awt.aw.Window: only the member that creme calls.
package sun.awt.aw;

public class Window {

  public static void toFront() {
    System.out.println("VM: window brought to front");
  }
}
