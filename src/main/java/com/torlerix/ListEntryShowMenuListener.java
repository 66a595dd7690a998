package com.torlerix;

import android.view.View;

class ListEntryShowMenuListener implements
		View.OnClickListener {

	final ListEntry entry;

	ListEntryShowMenuListener(ListEntry entry) {
		this.entry = entry;
	}

	@Override
	public void onClick(View v) {
		if (entry.attachments == null
				|| entry.attachments.items == null
				|| entry.attachments.items.size() == 0) {
			entry.showOptionsDialog(0);
		} else {
			entry.showOptionsDialog(1);
		}
	}
	
}
