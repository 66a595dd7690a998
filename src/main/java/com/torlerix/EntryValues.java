/*
 * Holds a copy of an entry's text values and reports whether it differs from the entry that
 * EditEntry currently holds.
 */
package com.torlerix;

import com.torlerix.data.DBAdapter;
import com.torlerix.data.FormRecord;

import java.util.Arrays;

public class EntryValues {
	public String[] values;
	final EditEntry editEntry;
	
	public EntryValues(EditEntry entryEditor, FormRecord entry) {
		this.editEntry = entryEditor;
		loadValues(entry);
	}
	
	/**
	 * Loads initial values of the entry into values
	 * 
	 * @param entry
	 */
	public void loadValues(FormRecord entry) {
		int len = DBAdapter.textColumns.length;

		values = new String[len];

		for (int i = 0; i < len; i++) {
			values[i] = "";
		}

		// Copies DBAdapter.textColumns.length values, so entry.values must have at least that many
		// elements.
		for (int i = 0; i < len; i++) {
			values[i] = entry.values[i];
		}
	}

	public boolean hasChanges() {
		// Arrays.equals compares element by element, so separate arrays with equal contents count
		// as unchanged.
		if (Arrays.equals(values, editEntry.entry.values)) {
			return false;	// same
		} else {
			return true;
		}
	}
}
