class Test {
  public String toString () {
    return "Hello";
  }
  
  public static void main (String[] args) {
    for (double d=-20000000; d<-19999980; d++) {
      System.out.println(d + " % 4 = "+positiveMod(d,4) + "\t\tabs(" + d + ")=" + Math.abs(d));
    }
  }
  
  //  Takes any real number and converts to a positive number using
  //  modulus
  public static double positiveMod (double n, double modulo) {
    // % keeps the sign of n, so each call raises a negative n by 1000*modulo: n = -5, modulo = 4
    // gives 3995 % 4 = 3.
    if (n >= 0)
      return n%modulo;
    else
      return positiveMod(1000*modulo + n, modulo);
  }
}
