/*
 * Stores a table as a text file and serves inserts, selects, updates and deletes on it. Each
 * public operation calls load() to rebuild the rows Vector and nextID from the file and works on
 * them. Operations that change data then call save() to rewrite the whole file, so no state
 * outlives one call except the file itself. Rows handed out by select are copies made by copy(),
 * so changing them alters nothing until they are passed back through insert or update. A condition
 * is one column, operator and value test from matches(), and select can join two of them with AND
 * or OR.
 */
package com.digitalscores.jcdatabase;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * A small flat-file table. Each table is one text file in the working folder, named after the
 * table in lower case with the ending ".table". Its first line holds the next ID to give; every
 * other line is a row of tab-separated COLUMN=VALUE pairs, with backslash, tab and line ends
 * escaped. Every call reads the file afresh and every change writes it at once, so several
 * JCTable objects of one table always agree.
 */
public class JCTable {
	/**
	 * SORT_BY_FIRST_COLUMN makes select sort its result by the ID column; any other value leaves
	 * rows in the order of the file.
	 */
	public static final int SORT_BY_FIRST_COLUMN = 0;
	public static final int ORDER_IN_WHICH_DATA_WAS_SAVED = 1;

	// How select statements order their rows
	public static int defaultSortMethodForSelectStatements = SORT_BY_FIRST_COLUMN;

	String name;
	File file;

	// Read from the file by load()
	Vector rows;
	int nextID;

	public JCTable(String name) {
		this.name = name;
		// Lower-casing means table names that differ only in case share one file.
		file = new File(name.toLowerCase() + ".table");
	}

	//-----------------------------------------------------------------------------
	// Reading and writing the file
	//-----------------------------------------------------------------------------

	void load() {
		// Reset on every load, so a missing file reads as an empty table whose first ID is 1.
		rows = new Vector();
		nextID = 1;
		if (!file.exists()) {
			return;
		}
		try {
			BufferedReader reader = new BufferedReader(new FileReader(file));
			String line = reader.readLine();
			if (line != null) {
				// A first line that is not an integer throws NumberFormatException, which the
				// catch below does not handle.
				nextID = Integer.parseInt(line.trim());
			}
			while ((line = reader.readLine()) != null) {
				if (line.length() == 0) {
					continue;
				}
				JCRow row = new JCRow(this);
				// A tab here only separates pairs, because escape() writes each tab inside a value
				// as a backslash and a t.
				String[] pairs = line.split("\t", -1);
				for (int i = 0; i < pairs.length; i++) {
					int equals = pairs[i].indexOf('=');
					// Only the first '=' splits the pair, so a value may itself contain '='; set()
					// upper-cases the column name.
					row.set(pairs[i].substring(0, equals), unescape(pairs[i].substring(equals + 1)));
				}
				rows.add(row);
			}
			reader.close();
		} catch (IOException e) {
			throw new RuntimeException("JCTable: could not read " + file + ": " + e);
		}
	}

	void save() {
		try {
			PrintWriter writer = new PrintWriter(new FileWriter(file));
			// The ID counter goes first so that load() finds it on the first line; the file is
			// rewritten whole, so rows removed from the Vector vanish from disk.
			writer.print(nextID + "\n");
			for (int i = 0; i < rows.size(); i++) {
				JCRow row = (JCRow) rows.elementAt(i);
				StringBuffer line = new StringBuffer();
				for (int c = 0; c < row.columns.size(); c++) {
					String column = (String) row.columns.elementAt(c);
					if (c > 0) {
						line.append('\t');
					}
					// Columns are written in each row's own order, and rows may have different
					// sets of columns.
					line.append(column + "=" + escape(row.getString(column)));
				}
				writer.print(line + "\n");
			}
			writer.close();
		} catch (IOException e) {
			throw new RuntimeException("JCTable: could not write " + file + ": " + e);
		}
	}

	static String escape(String s) {
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// For example, the value a, tab, b is stored as the four characters a, backslash, t,
			// b, which unescape() turns back into three.
			if (c == '\\') result.append("\\\\");
			else if (c == '\t') result.append("\\t");
			else if (c == '\n') result.append("\\n");
			else if (c == '\r') result.append("\\r");
			else result.append(c);
		}
		return result.toString();
	}

	static String unescape(String s) {
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// A backslash marks the next character: t, n and r become a tab and line ends, and any
			// other character, such as a second backslash, stands for itself; a lone backslash at
			// the end is kept.
			if (c == '\\' && i + 1 < s.length()) {
				i++;
				c = s.charAt(i);
				if (c == 't') c = '\t';
				else if (c == 'n') c = '\n';
				else if (c == 'r') c = '\r';
			}
			result.append(c);
		}
		return result.toString();
	}

	// Reads "COL=VAL COL=VAL" into a row
	JCRow parseAssignments(String assignments) {
		JCRow row = new JCRow(this);
		// Pairs are split on single spaces, as in "NAME=Ann AGE=7", so a value here cannot contain
		// a space; a piece with no '=' or nothing before it is skipped.
		String[] pairs = assignments.trim().split(" ");
		for (int i = 0; i < pairs.length; i++) {
			int equals = pairs[i].indexOf('=');
			if (equals > 0) {
				row.set(pairs[i].substring(0, equals), pairs[i].substring(equals + 1));
			}
		}
		return row;
	}

	static JCRow copy(JCRow row, JCTable table) {
		// The copy belongs to the given table and shares no Vector or Hashtable with the source
		// row.
		JCRow result = new JCRow(table);
		for (int c = 0; c < row.columns.size(); c++) {
			String column = (String) row.columns.elementAt(c);
			result.set(column, row.getString(column));
		}
		return result;
	}

	//-----------------------------------------------------------------------------
	// Conditions
	//-----------------------------------------------------------------------------

	static Double number(String s) {
		try {
			// Surrounding blanks are ignored; text that does not parse, including the empty string
			// a missing column gives, yields null.
			return new Double(s.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	static boolean matches(JCRow row, String column, String operator, String value) {
		String rowValue = row.getString(column);
		Double a = number(rowValue);
		Double b = number(value);
		if (operator.equals("=")) {
			// When both sides are numeric, "=" compares values, so "7.0" matches "7"; otherwise it
			// needs an exact, case-sensitive string match.
			if (a != null && b != null) return a.doubleValue() == b.doubleValue();
			return rowValue.equals(value);
		}
		if (operator.equalsIgnoreCase("like")) {
			// "like" is whole-string equality ignoring case, with no wildcards.
			return rowValue.equalsIgnoreCase(value);
		}
		if (operator.equals("<")) {
			// If either side is not numeric, "<" is false instead of comparing text.
			return a != null && b != null && a.doubleValue() < b.doubleValue();
		}
		throw new IllegalArgumentException("JCTable: unknown operator " + operator);
	}

	//-----------------------------------------------------------------------------
	// Inserting
	//-----------------------------------------------------------------------------

	public int insert(String assignments) {
		return insert(parseAssignments(assignments));
	}

	public int insert(JCRow row) {
		load();
		// Because load() runs first, nextID is the file's current counter: a counter of 5 gives
		// this row ID 5 and writes 6 back.
		int id = nextID++;
		JCRow newRow = new JCRow(this);
		newRow.setInt("ID", id);
		for (int c = 0; c < row.columns.size(); c++) {
			String column = (String) row.columns.elementAt(c);
			// Any ID in the given row is dropped because the table assigns IDs, and ID is the
			// first column of every row stored here.
			if (!column.equals("ID")) {
				newRow.set(column, row.getString(column));
			}
		}
		rows.add(newRow);
		save();
		return id;
	}

	//-----------------------------------------------------------------------------
	// Selecting
	//-----------------------------------------------------------------------------

	JCRow[] select(String c1, String op1, String v1, String conjunction, String c2, String op2, String v2, boolean all) {
		load();
		Vector result = new Vector();
		for (int i = 0; i < rows.size(); i++) {
			JCRow row = (JCRow) rows.elementAt(i);
			// With all set, the first condition is skipped. A null conjunction ignores the second
			// condition, and any conjunction other than AND (case ignored) joins it with OR.
			boolean match = all || matches(row, c1, op1, v1);
			if (conjunction != null) {
				if (conjunction.equalsIgnoreCase("AND")) {
					match = match && matches(row, c2, op2, v2);
				} else {
					match = match || matches(row, c2, op2, v2);
				}
			}
			if (match) {
				result.add(copy(row, this));
			}
		}
		JCRow[] selected = new JCRow[result.size()];
		result.copyInto(selected);
		if (defaultSortMethodForSelectStatements == SORT_BY_FIRST_COLUMN) {
			// Sorting by ID is numeric when every row's ID parses as a number, so IDs 2 and 10
			// come out as 2, then 10.
			selected = sortBy(selected, "ID");
		}
		return selected;
	}

	public JCRow[] select() {
		return select(null, null, null, null, null, null, null, true);
	}

	public JCRow[] select(String column, String operator, String value) {
		return select(column, operator, value, null, null, null, null, false);
	}

	public JCRow[] select(String column, String operator, int value) {
		return select(column, operator, "" + value);
	}

	public JCRow[] select(String c1, String op1, String v1, String conjunction, String c2, String op2, String v2) {
		return select(c1, op1, v1, conjunction, c2, op2, v2, false);
	}

	/**
	 * Returns the rows ordered by the column: numerically when every value is a number.
	 */
	public JCRow[] sortBy(JCRow[] rows, String column) {
		// Cloning leaves the caller's array in its own order.
		JCRow[] sorted = (JCRow[]) rows.clone();
		boolean numeric = true;
		for (int i = 0; i < sorted.length; i++) {
			// A single non-numeric value, including an empty one from a missing column, switches
			// the whole sort to string order, where "10" comes before "9".
			if (number(sorted[i].getString(column)) == null) numeric = false;
		}
		// Insertion sort keeps rows of equal value in their order
		for (int i = 1; i < sorted.length; i++) {
			JCRow row = sorted[i];
			int j = i - 1;
			while (j >= 0 && compare(sorted[j], row, column, numeric) > 0) {
				sorted[j + 1] = sorted[j];
				j--;
			}
			sorted[j + 1] = row;
		}
		return sorted;
	}

	static int compare(JCRow a, JCRow b, String column, boolean numeric) {
		if (numeric) {
			// This branch runs only when sortBy found every value numeric, so number() cannot
			// return null here.
			return number(a.getString(column)).compareTo(number(b.getString(column)));
		}
		return a.getString(column).compareTo(b.getString(column));
	}

	//-----------------------------------------------------------------------------
	// Updating and deleting
	//-----------------------------------------------------------------------------

	public void update(String assignments, String whereColumn, String operator, String whereValue) {
		// The assignments are parsed before load(). Each matching row gets every assigned column,
		// added at the end of the row if it is new. The file is rewritten even when no row
		// matches.
		JCRow changes = parseAssignments(assignments);
		load();
		for (int i = 0; i < rows.size(); i++) {
			JCRow row = (JCRow) rows.elementAt(i);
			if (matches(row, whereColumn, operator, whereValue)) {
				for (int c = 0; c < changes.columns.size(); c++) {
					String column = (String) changes.columns.elementAt(c);
					row.set(column, changes.getString(column));
				}
			}
		}
		save();
	}

	public void update(String setColumn, String newValue, String whereColumn, String operator, String whereValue) {
		load();
		for (int i = 0; i < rows.size(); i++) {
			JCRow row = (JCRow) rows.elementAt(i);
			if (matches(row, whereColumn, operator, whereValue)) {
				row.set(setColumn, newValue);
			}
		}
		save();
	}

	public void update(String setColumn, String newValue, String whereColumn, String operator, int whereValue) {
		update(setColumn, newValue, whereColumn, operator, "" + whereValue);
	}

	public void update(String setColumn, int newValue, String whereColumn, String operator, String whereValue) {
		update(setColumn, "" + newValue, whereColumn, operator, whereValue);
	}

	public void update(String setColumn, int newValue, String whereColumn, String operator, int whereValue) {
		update(setColumn, "" + newValue, whereColumn, operator, "" + whereValue);
	}

	public void delete(String column, String operator, String value) {
		load();
		// Walking backwards keeps the indexes of rows not yet checked unchanged after each
		// removal.
		for (int i = rows.size() - 1; i >= 0; i--) {
			if (matches((JCRow) rows.elementAt(i), column, operator, value)) {
				rows.removeElementAt(i);
			}
		}
		save();
	}

	public void delete(String column, String operator, int value) {
		delete(column, operator, "" + value);
	}

	public void delete(JCRow[] doomed) {
		for (int i = 0; i < doomed.length; i++) {
			// Each row costs its own load and save and is matched by numeric ID, so a row that is
			// already gone is not found.
			delete("ID", "=", doomed[i].getString("ID"));
		}
	}

	/**
	 * Prints the table's rows on standard output.
	 */
	public void printAllData() {
		load();
		System.out.println("Table " + name + " (" + rows.size() + " rows):");
		for (int i = 0; i < rows.size(); i++) {
			JCRow row = (JCRow) rows.elementAt(i);
			StringBuffer line = new StringBuffer();
			for (int c = 0; c < row.columns.size(); c++) {
				String column = (String) row.columns.elementAt(c);
				// Values are printed unescaped, so a value that holds a line end spans several
				// output lines.
				line.append((c > 0 ? " " : "") + column + "=" + row.getString(column));
			}
			System.out.println(line);
		}
	}
}
