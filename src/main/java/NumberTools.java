/** This class provides method which provide random numbers and other numerical functions. */
class NumberTools {

  /**
   * These are Integer.MAX_VALUE, Long.MAX_VALUE, Float.MIN_VALUE (the smallest positive denormal)
   * and Float.MAX_VALUE.
   */
  static final int largeInteger = 2147483647;
  static final long largeLong = 9223372036854775807L;
  static final float smallPositiveFloat = 1e-45f;
  static final float largeFloat = 3.4028235e38f;

  /** randomInteger() provides a random non-negative integer between 0 (zero) and about 2.1 * 10^9 */
  public static int randomInteger() {
    // Math.random() is below 1, so the result lies in [0, 2147483646] and never reaches
    // largeInteger.
    return (int)((double)largeInteger * (Math.random()));
  }

  /** randomLong() provides a random non-negative long integer between 0 (zero) and about 9.2 * 10^18 */
  public static long randomLong() {
    // A double carries about 53 bits, so large results are coarse. Near 2^63 they are multiples of
    // 1024, and the maximum is 2^63 - 1024.
    return (long)((double)largeLong * (Math.random()));
  }

  public static void main(String args[]) {
    System.out.println("Random integer: "+randomInteger());
    System.out.println("Random long: "+randomLong());
    System.out.println("smallFloat: 1.401E-42");
  }

}
