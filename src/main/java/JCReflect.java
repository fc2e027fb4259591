/*
 * Looks up a method declared directly on an object's runtime class by name, using the runtime
 * classes of zero to three sample arguments as the parameter signature. Each overload prints a
 * message and returns null when the lookup throws, so callers must check for null.
 */
import java.lang.reflect.Method;

class JCReflect {
  public static Method getMethod(Object object, String methodName) {
    Method method = null;
    try {
      // The null parameter list stands for no parameters, so only a zero-argument method declared
      // on this exact class matches; inherited methods are not found.
      method = object.getClass().getDeclaredMethod(methodName, null);
    } catch (Exception exc) {
      System.out.println("Error with JCReflect.getMethod(..) with methodName '" + methodName + "': " + exc);
    }
      
    return method;
  }
  
  public static Method getMethod(Object object, String methodName, Object param1) {
    Method method = null;
    
    Class[] parameterClass = new Class[1];
    // The argument's runtime class must equal the declared parameter type exactly: an Integer
    // argument matches an Integer parameter but not int or Number. A null argument throws
    // NullPointerException here, before the try, so it reaches the caller.
    parameterClass[0] = param1.getClass();
    
    
    try {
      method = object.getClass().getDeclaredMethod(methodName, parameterClass);
    } catch (Exception exc) {
      System.out.println("Error with JCReflect.getMethod(..) with methodName '" + methodName + "': " + exc);
    }
      
    return method;
  }
  
  public static Method getMethod(Object object, String methodName, Object param1, Object param2) {
    Method method = null;
    
    Class[] parameterClass = new Class[2];
    parameterClass[0] = param1.getClass();
    parameterClass[1] = param2.getClass();
    
    
    try {
      method = object.getClass().getDeclaredMethod(methodName, parameterClass);
    } catch (Exception exc) {
      System.out.println("Error with JCReflect.getMethod(..) with methodName '" + methodName + "': " + exc);
    }
      
    return method;
  }
  
  public static Method getMethod(Object object, String methodName, Object param1, Object param2, Object param3) {
    Method method = null;
    
    Class[] parameterClass = new Class[3];
    parameterClass[0] = param1.getClass();
    parameterClass[1] = param2.getClass();
    parameterClass[2] = param3.getClass();
    
    
    try {
      method = object.getClass().getDeclaredMethod(methodName, parameterClass);
    } catch (Exception exc) {
      System.out.println("Error with JCReflect.getMethod(..) with methodName '" + methodName + "': " + exc);
    }
      
    return method;
  }
}
