/*
 * Static helpers for deleting, copying, writing and reading files by name. The methods signal
 * failure through their return value rather than by throwing: false from the boolean methods and
 * null from readFile. readFile can also show non-alphanumeric bytes as numbers, and main uses it
 * to dump window.dat.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class JCFileTools
{
public static boolean delete(String filename)
 {
  File file = new File(filename);
  if (file == null)
   {
    return false;
   }
  file.delete();
  return true;
 }

/**
 * The names are compared ignoring case, so copying a file onto itself is refused with false before
 * any stream opens.
 */
public static boolean copy(String filename_orig, String filename_copy)
 {
  if (filename_orig.equalsIgnoreCase(filename_copy))
   {
    return false;
   }
  try
   {
    FileInputStream in = new FileInputStream(filename_orig);
    FileOutputStream out  = new FileOutputStream(filename_copy);
    byte buffer[] = new byte[1024];
    int bytesRead;
    // read returns -1 at end of file, so the loop stops there and each chunk writes only the
    // bytesRead bytes it got.
    while ((bytesRead = in.read(buffer))>0)
     {
      out.write(buffer, 0, bytesRead);
     }
    in.close();
    out.close();
    return true;
   }
  catch(IOException i)
   {
    System.err.println(i);
    return false;
   }
 }

public static boolean outputFile(String filename, String fileData)
 {
  try
   {
    RandomAccessFile rfile = new RandomAccessFile(filename, "rw");
    // Truncating first stops bytes of a longer old file from surviving past the end of the new
    // data.
    rfile.setLength(0);
    rfile.writeBytes(fileData);
    rfile.close();
    return true;
   }
  catch (IOException e)
   {
    return false;
   }
 }

public static String readFile(String filename, boolean showNonAlphaNumericsInBrackets)
 {
  String output = "";
  try
   {
    FileInputStream in = new FileInputStream(filename);
    byte buffer[] = new byte[1024];
    int len;
    while ((len = in.read(buffer)) > 0)
     {
      // ISO-8859-1 maps each byte to exactly one char, so index s in text lines up with buffer[s].
      String text = new String(buffer, 0, len, "ISO-8859-1");
      for (int s = 0; s < len; s++)
       {
        String ch = text.substring(s, s+1);
        if (showNonAlphaNumericsInBrackets &&
            StringTools.replaceNonAlphaNumericalCharacters(ch, "").equals(""))
         {
          // The byte is signed, so a byte of 0xE9 is shown as [-23].
          output += "[" + new Byte(buffer[s]).intValue() + "]";
         }
        else
        output += ch;
       }
     }
    in.close();
    return output;
   }
  catch (IOException e)
   {
    return null;
   }
 }

public static void main(String[] ps)
 {
  // print window.dat with non-alphanumeric bytes shown as numbers in brackets
  System.out.println(readFile("window.dat", true));
 }

} // end
