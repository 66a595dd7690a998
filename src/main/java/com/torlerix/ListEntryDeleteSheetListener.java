/*
 * On confirm, deletes the sheet fully and then closes the entry list, which would otherwise show a
 * removed sheet.
 */
package com.torlerix;

import android.content.DialogInterface;

class ListEntryDeleteSheetListener implements DialogInterface.OnClickListener {

	final ListEntry entry;

	ListEntryDeleteSheetListener(ListEntry entry) {
		this.entry = entry;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.entry.sheetManager.deleteSheetFully(entry.sheetId);
		this.entry.finish();
	}
	
}
