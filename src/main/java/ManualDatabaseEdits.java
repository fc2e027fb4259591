/*
 * Builds a table named "people" from eight rows given as space-separated FIELD=value pairs,
 * deletes the rows matching a last-name filter, and prints what is left.
 */
import com.digitalscores.jcdatabase.JCTable;

class ManualDatabaseEdits
{
	public ManualDatabaseEdits()
        {
          JCTable people=new JCTable("people");
          people.insert("FIRST_NAME=Alan LAST_NAME=Brook YEAR_OF_BIRTH=1000");
          people.insert("FIRST_NAME=Nora LAST_NAME=Fielding YEAR_OF_BIRTH=1030");
          people.insert("FIRST_NAME=Peter LAST_NAME=Hale YEAR_OF_BIRTH=1400");
          people.insert("FIRST_NAME=Emma LAST_NAME=Brook YEAR_OF_BIRTH=1500");
          people.insert("FIRST_NAME=Oliver LAST_NAME=Brook YEAR_OF_BIRTH=1900");
          people.insert("FIRST_NAME=Sam LAST_NAME=Marsh YEAR_OF_BIRTH=1970");
          people.insert("FIRST_NAME=Henry LAST_NAME=Lowe YEAR_OF_BIRTH=19600"); // Whoops, extra 0.
          people.insert("FIRST_NAME=Tom LAST_NAME=Reed YEAR_OF_BIRTH=1940");
          // Delete all 'Marsh's and 'Brook's:
          people.delete(people.select("LAST_NAME", "=", "Marsh", "OR", "LAST_NAME", "=", "Brook"));
          // Three Brooks and one Marsh match the filter, so four of the eight rows are left to
          // print.
          people.printAllData();
        }
	public static void main(String argv[])
	{ 
          new ManualDatabaseEdits(); 
	}
}
