/*
 * Confirm button of the delete dialog; which button fired is ignored, and deleteSelected on the
 * list screen does the work.
 */
package com.torlerix;

import android.content.DialogInterface;

class ListEntryDeleteSelectedListener implements
		DialogInterface.OnClickListener {

	final ListEntry entry;

	ListEntryDeleteSelectedListener(ListEntry entry) {
		this.entry = entry;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		this.entry.deleteSelected();

	}
	
}
