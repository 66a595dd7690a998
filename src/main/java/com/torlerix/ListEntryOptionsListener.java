/*
 * Handles the sheet options list: item 0 opens the sheet editor, items 1 and 2 show dialogs 14 and
 * 15, and any other index does nothing.
 */
package com.torlerix;

import android.content.DialogInterface;

import com.torlerix.data.ActivityLauncher;

class ListEntryOptionsListener implements DialogInterface.OnClickListener {

	final ListEntry entry;

	ListEntryOptionsListener(ListEntry entry) {
		this.entry = entry;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			ActivityLauncher.startEditSheet(entry, entry.sheetId);
			break;
		case 1:
			entry.showDialog(14);
			break;
		case 2:
			entry.showDialog(15);
			break;
		default:
			break;
		}
	}
	
}
