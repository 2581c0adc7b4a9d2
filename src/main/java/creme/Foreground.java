/*
 * Brings the application window to the front repeatedly from a background thread; the static
 * methods create, pause, resume or end one shared instance.
 */
package creme;

public class Foreground extends Thread {

  private static Foreground instance = null;
  private volatile boolean running = true;
  private int delay = 100;

  public void run(){
    while(running){
      try{
        Thread.sleep(delay);
      }catch(Exception e){
      }
      show();
    }
  }

  public void quit(){
    running = false;
    // Resuming lets a suspended thread wake and leave its loop.
    resume();
    instance = null;
  }

  public static void show(){
    sun.awt.aw.Window.toFront();
  }

  public Foreground(){
  }

  public Foreground(int ratePerSecond){
    // E.g. 4 per second gives a 250 ms sleep; a rate of 0 throws ArithmeticException.
    delay = 1000 / ratePerSecond;
  }

  public static void showRepeat(){
    if ( instance == null ){
      instance = new Foreground();
      instance.start();
    }
    else {
      instance.resume();
    }
  }

  public static void showRepeat(int ratePerSecond){
    if ( instance == null ){
      instance = new Foreground(ratePerSecond);
      instance.start();
    }
    else {
      // An existing instance keeps its original delay.
      instance.resume();
    }
  }

  public static void stopRepeat(){
    if ( instance != null )
      instance.suspend();
  }

  public static void quitRepeat(){
    if ( instance != null )
      instance.quit();
  }

}
