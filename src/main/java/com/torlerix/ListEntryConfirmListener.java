package com.torlerix;

import android.content.DialogInterface;

class ListEntryConfirmListener implements DialogInterface.OnClickListener {

	final ListEntry entry;

	ListEntryConfirmListener(ListEntry entry) {
		this.entry = entry;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		entry.startImport();
	}

}
