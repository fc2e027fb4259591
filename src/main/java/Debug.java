/**
 * Static output switches, both on by default: print and println reach standard output only while
 * terminalPrinting is set, and error reaches standard error only while errorLogging is set.
 */
public class Debug
{
  public static boolean terminalPrinting = true;
  public static boolean errorLogging = true;

  public final static void print(String message)
  {
    if (terminalPrinting) System.out.print(message);
  }

  public final static void println(String message)
  {
    if (terminalPrinting) System.out.println(message);
  }

  public final static void error(String message)
  {
    if (errorLogging) System.err.println(message);
  }
}
