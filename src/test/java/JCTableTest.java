/*
 * Tests the JCTable store directly and through two example programs whose output is captured by
 * Engine.output. Tables are opened by name, and the same name reopens the same stored rows. The
 * setup clears the working directory through Engine.delete and sets the shared static select-sort
 * order to the first column, so each test starts from no tables with a known row order.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Before;
import org.junit.Test;

import com.digitalscores.jcdatabase.JCRow;
import com.digitalscores.jcdatabase.JCTable;

/**
 * The table store and the two programs that show it.
 */
public class JCTableTest {

	@Before
	public void emptyFolder() throws Exception {
		Engine.delete(new File(System.getProperty("user.dir")), false);
		JCTable.defaultSortMethodForSelectStatements = JCTable.SORT_BY_FIRST_COLUMN;
	}

	@Test
	public void databaseExamplePrintsThoseBornBefore1974() throws Exception {
		// The example program prints one name per line, in table order.
		assertEquals("Peter Hollis\nFrank Ashdown\nNadia Wexford\n", Engine.output("DatabaseExample", new String[0]));
	}

	@Test
	public void manualDatabaseEditsDeletesTheMarshAndBrookRows() throws Exception {
		String out = Engine.output("ManualDatabaseEdits", new String[0]);
		// The expected dump after the program's own edits, with the rows sorted by ID.
		assertEquals("Table people (4 rows):\n"
			+ "ID=2 FIRST_NAME=Nora LAST_NAME=Fielding YEAR_OF_BIRTH=1030\n"
			+ "ID=3 FIRST_NAME=Peter LAST_NAME=Hale YEAR_OF_BIRTH=1400\n"
			+ "ID=7 FIRST_NAME=Henry LAST_NAME=Lowe YEAR_OF_BIRTH=19600\n"
			+ "ID=8 FIRST_NAME=Tom LAST_NAME=Reed YEAR_OF_BIRTH=1940\n", out);
	}

	@Test
	public void operatorsAndConjunctions() {
		JCTable table = new JCTable("t");
		table.insert("NAME=Ann AGE=30");
		table.insert("NAME=bob AGE=4");
		table.insert("NAME=Cy AGE=04");
		// Numeric comparison treats "04" as 4, so bob and Cy both match.
		assertEquals(2, table.select("AGE", "=", 4).length); // numeric: 4 equals 04
		assertEquals(0, table.select("NAME", "=", "Bob").length); // text: exact
		assertEquals("bob", table.select("NAME", "like", "BOB")[0].getString("NAME"));
		assertEquals(0, table.select("NAME", "like", "bo").length); // no wildcards
		assertEquals(2, table.select("AGE", "<", 10).length); // numeric, not text order
		assertEquals(1, table.select("NAME", "like", "ann", "AND", "AGE", "=", "30").length);
		assertEquals(0, table.select("NAME", "like", "ann", "AND", "AGE", "=", "4").length);
		// OR joins the two results: ann matches one row and AGE < 5 matches bob and Cy, 3 rows in
		// all.
		assertEquals(3, table.select("NAME", "like", "ann", "OR", "AGE", "<", "5").length);
	}

	@Test
	public void namesIgnoreCaseAndRowsAreCopies() {
		new JCTable("examResult").insert("RESULT_CODE=M1");
		// Table names ignore case, so examresult reopens the table written as examResult.
		JCRow[] rows = new JCTable("examresult").select();
		assertEquals(1, rows.length);
		assertEquals("M1", rows[0].getString("result_code"));
		// A column a row lacks reads as an empty string, or as 0 through getInt.
		assertEquals("", rows[0].getString("IS_TEACHER"));
		assertEquals(0, rows[0].getInt("IS_TEACHER"));
		rows[0].setString("RESULT_CODE", "changed");
		// Changing a selected row does not touch the store, so a fresh select still reads M1.
		assertEquals("M1", new JCTable("EXAMRESULT").select()[0].getString("RESULT_CODE"));
	}

	@Test
	public void idsAreNeverReusedAndAnInsertedRowKeepsNoOldId() {
		JCTable table = new JCTable("ids");
		assertEquals(1, table.insert("A=1"));
		assertEquals(2, table.insert("A=2"));
		table.delete("ID", "=", 2);
		JCRow row = table.select("ID", "=", 1)[0];
		// Inserting a row that already has ID 1 gives it the next unused ID, 3. ID 2 is not reused
		// after the delete, and row 1 is not overwritten.
		assertEquals(3, table.insert(row));
		assertEquals(2, table.select("A", "=", 1).length);
	}

	@Test
	public void sortByIsNumericForNumbers() {
		JCTable table = new JCTable("sorted");
		table.insert("SORT_ORDER=10 NAME=b");
		table.insert("SORT_ORDER=2 NAME=a");
		// The sort is numeric for numbers: 2 comes before 10, where text order would put "10"
		// first.
		JCRow[] rows = table.sortBy(table.select(), "SORT_ORDER");
		assertEquals("2", rows[0].getString("SORT_ORDER"));
		rows = table.sortBy(table.select(), "NAME");
		assertEquals("a", rows[0].getString("NAME"));
	}

	@Test
	public void bothUpdateForms() {
		JCTable table = new JCTable("upd");
		int id = table.insert("LOCKED=N COUNT=0");
		// One form sets a single column by name. The other takes a space-separated list of
		// assignments and a text condition value.
		table.update("LOCKED", "Y", "ID", "=", id);
		table.update("COUNT=5 NOTE=x", "ID", "=", "" + id);
		JCRow row = new JCTable("upd").select()[0];
		assertEquals("Y", row.getString("LOCKED"));
		assertEquals(5, row.getInt("COUNT"));
		assertEquals("x", row.getString("NOTE"));
	}

	@Test
	public void anyValueSurvivesAReloadAndAMissingTableIsEmpty() {
		// Selecting from a table that was never written returns no rows and creates no file.
		assertEquals(0, new JCTable("never").select().length);
		assertEquals(false, new File("never.table").exists());
		JCTable table = new JCTable("essay");
		JCRow row = new JCRow(table);
		// The text holds =, a newline, a tab, a backslash and a trailing space, all of which must
		// survive a write and a reload.
		String text = "First line = one\n\tsecond \\ line ";
		row.setString("TEXT", text);
		row.setString("GRADE", null);
		table.insert(row);
		JCRow read = new JCTable("essay").select()[0];
		assertEquals(text, read.getString("TEXT"));
		// A null value is read back as the text "null".
		assertEquals("null", read.getString("GRADE"));
	}
}
