package com.torlerix;

import android.content.DialogInterface;

class ListEntryDismissListener implements
		DialogInterface.OnClickListener {

	final ListEntry entry;

	ListEntryDismissListener(ListEntry entry) {
		this.entry = entry;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		this.entry.deleteSelected();

	}

}
