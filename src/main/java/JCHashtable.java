/*
 * Keeps a String-to-String map stored as a text file of key=value lines. The constructor loads the
 * file, and every put rewrites the whole file from the in-memory table. Keys and values are
 * trimmed when read back, so surrounding spaces don't survive a reload.
 */
import java.io.RandomAccessFile;
import java.util.Vector;

class JCHashtable
{
    private java.util.Hashtable hashtable;
    private String filename;

    public String get(String theKey)
    {
        return (String) (hashtable.get(theKey));
    }

    public void put(String theKey, String theValue)
    {
        hashtable.put(theKey, theValue);
        writeHashtableToFile();
    }

    public int size()
    {
        return hashtable.size();
    }

    public String getFilename()
    {
        return filename;
    }

    public JCHashtable(String theFilename)
    {
        this.filename = theFilename;
        readHashtableFromFile();
    }

    private void readHashtableFromFile()
    {
        byte[] bytes;
        RandomAccessFile in;

        // A missing or unreadable file leaves this empty table in place and is not reported.
        hashtable = new java.util.Hashtable();

        try
        {
            in = new RandomAccessFile(filename, "r");
            bytes = new byte[(int) (in.length())];
            in.readFully(bytes);
            in.close();
        } catch (Exception e)
        {
            return;
        }

        Vector lines = StringTools.breakStringIntoWordsSeparatedByStringCaseInsensitive(new String(bytes), "\n");

        String line;
        Vector elements;
        String key, value;

        for (int i = 0; i < lines.size(); i++)
        {
            line = (String) (lines.elementAt(i));
            elements = StringTools.breakStringIntoWordsSeparatedByStringCaseInsensitive(line, "=");
            // Lines the splitter breaks into fewer than two pieces are skipped. Otherwise the key
            // is the trimmed text before the first "=" and the value is everything after it,
            // trimmed, so a value may itself contain "=". A key or value that holds a newline
            // won't survive a reload.
            if (elements.size() >= 2)
            {
                key = line.substring(0, line.indexOf("=")).trim();
                value = line.substring(line.indexOf("=") + 1).trim();
                hashtable.put(key, value);
            }
        }
    }

    private void writeHashtableToFile()
    {
        RandomAccessFile out;
        Vector keys;
        String key, value;

        try
        {
            out = new RandomAccessFile(filename, "rw");
            out.seek(0);
            // Truncating first stops the tail of an older, longer file from surviving after the
            // new content.
            out.setLength(0);
        } catch (Exception e)
        {
            System.err.println("There was an error preparing the file in JCHashtable.writeHashtableToFile().");
            return;
        }

        // Lines are written in the Hashtable's key order, which has no fixed relation to the order
        // of insertion.
        keys = new Vector(hashtable.keySet());
        try
        {
            for (int i = 0; i < keys.size(); i++)
            {
                key = (String) (keys.elementAt(i));
                value = (String) (hashtable.get(key));
                out.write((key + "=" + hashtable.get(key) + "\n").getBytes());
            }
            out.close();
        } catch (Exception e)
        {
            System.err.println("There was an error writing the file in JCHashtable.writeHashtableToFile().");
        }
    }

    public static void main(String[] args)
    {
        // Round trip: the spaced key "age       " is written as it is, but the second table reads
        // it back trimmed, so get("age") finds 12 and name reads back as Fred.
        JCHashtable hash = new JCHashtable("test.txt");
        hash.put("name", "Morgan");
        hash.put("name", "            Morgan");
        hash.put("name", "Fred");
        hash.put("age       ", "12");

        JCHashtable hash2 = new JCHashtable("test.txt");

        System.out.println("name=" + hash2.get("name"));
        System.out.println("age=" + hash2.get("age"));
    }
}
