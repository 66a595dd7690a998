/*
 * Opens the sheet editor for the sheet whose entries are listed, using the list screen as the
 * launching context.
 */
package com.torlerix;

import android.view.View;

import com.torlerix.data.ActivityLauncher;

class ListEntryEditSheetListener implements View.OnClickListener {

	final ListEntry entry;

	ListEntryEditSheetListener(ListEntry entry) {
		this.entry = entry;
	}

	@Override
	public void onClick(View v) {
		ActivityLauncher.startEditSheet(entry, entry.sheetId);
	}
	
}
