package com.torlerix;

import android.content.DialogInterface;

class ListEntryCancelDialogListener implements
		DialogInterface.OnClickListener {

	final ListEntry entry;

	ListEntryCancelDialogListener(ListEntry entry) {
		this.entry = entry;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		entry.onMenuAction(0);
	}

}
