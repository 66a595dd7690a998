/*
 * Confirm handler that starts the list screen's import; the dialog and the button that fired are
 * ignored.
 */
package com.torlerix;

import android.content.DialogInterface;

class ListEntrySyncListener implements DialogInterface.OnClickListener {

	final ListEntry entry;

	ListEntrySyncListener(ListEntry entry) {
		this.entry = entry;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		entry.startImport();
	}

}
