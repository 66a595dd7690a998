package com.torlerix;

import android.content.DialogInterface;

class ListEntryDeleteEntriesListener implements DialogInterface.OnClickListener {

	final ListEntry entry;

	ListEntryDeleteEntriesListener(ListEntry entry) {
		this.entry = entry;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		entry.sheetManager.deleteSheet(entry.sheetId);
		entry.refreshEntries();
		entry.updateEmptyState();
	}
	
}
