package com.torlerix;

import android.view.View;

class ListEntryActionClickListener implements
		View.OnClickListener {

	final ListEntry entry;

	ListEntryActionClickListener(ListEntry entry) {
		this.entry = entry;
	}

	@Override
	public void onClick(View v) {
		entry.onMenuAction(1);
	}

}
