package creme;

/**
 * The ObjectMap class provides methods to print how many objects are in memory for each type of data.
 */
public class ObjectMap{

  /**
   * Print count all objects per class based on class name.
   * @param className print count the number of objects per this class.
   */
  public static void printClass(String className){
    try{
      // Prints a message instead of throwing when the class cannot be found.
      sun.misc.VM.countobjects(Class.forName(className));
    }catch(Exception e){
      System.out.println("ObjectMap.print: cannot find class "+className);
    }
  }

  /**
   * Print count all objects per class based on a respresenting Class object.
   * @param cls print count the number of objects per this class.
   */
  public static void printClass(Class cls){
    // Forwards directly, so any lookup has already been done by the caller.
    sun.misc.VM.countobjects(cls);
  }

  /**
   * Print count the number of this sepecific object.
   * @param obj print count the number of this specific Object.
   */
  public static void printObject(Object obj){
    // Counts for this one object rather than for its class.
    sun.misc.VM.countobject(obj);
  }

  /**
   * Print count all objects per class.
   */
  public static void printAll(){
    // Passing null selects every class.
    sun.misc.VM.countobjects(null);
  }

  private ObjectMap(){
  }
  
}
