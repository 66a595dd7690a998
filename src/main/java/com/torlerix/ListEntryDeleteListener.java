package com.torlerix;

import android.content.DialogInterface;

class ListEntryDeleteListener implements DialogInterface.OnClickListener {

	final ListEntry entry;

	ListEntryDeleteListener(ListEntry entry) {
		this.entry = entry;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.entry.sheetManager.deleteSheetFully(entry.sheetId);
		this.entry.finish();
	}
	
}
