package com.torlerix;

import android.content.DialogInterface;

class ListEntryDeleteConfirmListener implements DialogInterface.OnClickListener {

	final ListEntry entry;

	ListEntryDeleteConfirmListener(ListEntry entry) {
		this.entry = entry;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		entry.sheetManager.deleteSheetEntries(entry.sheetId);
		entry.refreshEntries();
		entry.updateEmptyState();
	}
	
}
