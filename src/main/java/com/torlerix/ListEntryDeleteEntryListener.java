package com.torlerix;

import android.content.DialogInterface;

class ListEntryDeleteEntryListener implements
		DialogInterface.OnClickListener {

	final ListEntry entry;

	ListEntryDeleteEntryListener(ListEntry entry) {
		this.entry = entry;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		this.entry.deleteSelected();

	}

}
