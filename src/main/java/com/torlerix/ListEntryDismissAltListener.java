package com.torlerix;

import android.content.DialogInterface;

class ListEntryDismissAltListener implements
		DialogInterface.OnClickListener {

	final ListEntry entry;

	ListEntryDismissAltListener(ListEntry entry) {
		this.entry = entry;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		this.entry.deleteSelected();

	}
	
}
