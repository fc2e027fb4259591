package com.digitalscores.jcdatabase;

import java.util.Hashtable;
import java.util.Vector;

/**
 * One row of a JCTable: column names (case is ignored) and their values, kept as text.
 * A row is a copy: changing it changes the table only when it is inserted or updated.
 */
public class JCRow {
	JCTable table;

	// Column names in upper case, in the order they were first set
	Vector columns = new Vector();

	// Values by upper-case column name
	Hashtable values = new Hashtable();

	public JCRow(JCTable table) {
		this.table = table;
	}

	void set(String column, String value) {
		String key = column.toUpperCase();
		if (!values.containsKey(key)) {
			columns.add(key);
		}
		values.put(key, "" + value);
	}

	public void setString(String column, String value) {
		set(column, value);
	}

	public void setInt(String column, int value) {
		set(column, "" + value);
	}

	public String getString(String column) {
		String value = (String) values.get(column.toUpperCase());
		return value == null ? "" : value;
	}

	public int getInt(String column) {
		try {
			return Integer.parseInt(getString(column).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public float getFloat(String column) {
		try {
			return Float.parseFloat(getString(column).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
