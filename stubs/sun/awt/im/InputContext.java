// Stands in for the handheld VM's sun.awt.im.InputContext: only the member that creme calls.
package sun.awt.im;

public class InputContext {

  // 3 shows the software keyboard, 2 hides it.
  public static void nativekeyboard(int code) {
    System.out.println(code == 3 ? "VM: keyboard shown" : "VM: keyboard hidden");
  }
}
