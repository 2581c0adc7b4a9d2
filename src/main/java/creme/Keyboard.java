package creme;

/**
 * This class implements system keyboard control.
 */
public class Keyboard {

  public static void show(){
    // Uses the same codes as AWT.keyboardShow and keyboardHide.
    sun.awt.im.InputContext.nativekeyboard(3);
  }

  public static void hide(){
    sun.awt.im.InputContext.nativekeyboard(2);
  } 

  private Keyboard(){}
  
}
