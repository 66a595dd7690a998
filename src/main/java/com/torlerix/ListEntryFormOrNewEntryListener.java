/*
 * With no fields defined yet, the button runs menu action 0; otherwise it runs action 1, the same
 * action the new-entry button uses.
 */
package com.torlerix;

import android.view.View;

class ListEntryFormOrNewEntryListener implements
		View.OnClickListener {

	final ListEntry entry;

	ListEntryFormOrNewEntryListener(ListEntry entry) {
		this.entry = entry;
	}

	@Override
	public void onClick(View v) {
		if (entry.fieldOps == null
				|| entry.fieldOps.fields == null
				|| entry.fieldOps.fields.size() == 0) {
			entry.onMenuAction(0);
		} else {
			entry.onMenuAction(1);
		}
	}
	
}
