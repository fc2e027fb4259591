/*
 * Demonstrates the table library: it builds a PEOPLE table from one key=value string and three
 * filled rows, renames one first name and prints the full names of people born before 1974.
 */
import com.digitalscores.jcdatabase.JCRow;
import com.digitalscores.jcdatabase.JCTable;

class DatabaseExample
{

  public static void main(String args[])
  {
    JCTable table = new JCTable("PEOPLE");
    table.insert("FIRST_NAME=Peter LAST_NAME=Hollis YEAR_OF_BIRTH=1973 HEIGHT=5.92");

    // One row object is refilled and inserted three times; HEIGHT is never set on it, so those
    // inserts write only three fields each.
    JCRow row = new JCRow(table);
    row.setString("FIRST_NAME", "Robert");
    row.setString("LAST_NAME", "Ashdown");
    row.setInt("YEAR_OF_BIRTH", 1973);
    table.insert(row);

    row.setString("FIRST_NAME", "Nadia");
    row.setString("LAST_NAME", "Wexford");
    row.setInt("YEAR_OF_BIRTH", 1954);
    table.insert(row);

    row.setString("FIRST_NAME", "Simon");
    row.setString("LAST_NAME", "Ashdown");
    row.setInt("YEAR_OF_BIRTH", 1974);
    table.insert(row);

    table.update("FIRST_NAME", "Frank", "FIRST_NAME", "=", "Robert");

    // The comparison is strict, so a YEAR_OF_BIRTH of 1974 does not match, while 1973 and 1954 do.
    JCRow[] rows = table.select("YEAR_OF_BIRTH", "<", 1974);
    for (int i = 0; i < rows.length; i++)
    {
      System.out.println(rows[i].getString("FIRST_NAME") + " " + rows[i].getString("LAST_NAME"));
    }
  }
}
